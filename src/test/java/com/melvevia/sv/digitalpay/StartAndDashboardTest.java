/*
 * Robolectric tests that drive sign-in and the networking dashboard against a backend that setUp
 * starts before each test and tearDown stops after it. Each test reaches the dashboard through
 * AppTestSupport.signIn, or builds LoginActivity directly. It lays the dashboard's RecyclerViews
 * out with rows() so their items exist as child views, then checks the row text and the intents
 * that taps start, read through Robolectric's activity shadow. The last step of the first test
 * relies on the login that signIn stored earlier in that same test, so it has to run after signIn.
 */
package com.melvevia.sv.digitalpay;

import static com.melvevia.sv.digitalpay.AppTestSupport.signIn;
import static com.melvevia.sv.digitalpay.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvevia.sv.digitalpay.Api.Fintech.Object.AllowedWalletToCrypto;
import com.melvevia.sv.digitalpay.Api.Fintech.Response.BalanceResponse;
import com.melvevia.sv.digitalpay.Api.Networking.Object.LiveRateData;
import com.melvevia.sv.digitalpay.ApiHits.ApiFintechUtilMethods;
import com.melvevia.sv.digitalpay.Fintech.Login.LoginActivity;
import com.melvevia.sv.digitalpay.Networking.Activity.DepositQRNetworkingActivity;
import com.melvevia.sv.digitalpay.Networking.Activity.NetworkingDashboardActivity;
import com.melvevia.sv.digitalpay.Networking.Activity.WalletBlockChainTransferNetworkingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class StartAndDashboardTest {
    /**
     * Assigned in setUp and stopped in tearDown, so each test runs against its own backend
     * instance.
     */
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Lays the list out and returns its rows once it holds {@code count} of them. */
    private static List<View> rows(RecyclerView list, int count) {
        // The adapter may be missing or partly filled until the backend answers, so the item count
        // is polled before any layout is done.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        // Robolectric does not lay this list out by itself, so it is measured here at a fixed
        // 1080-pixel width. The UNSPECIFIED height lets the list grow to fit every item, so each
        // one becomes a child view; a bounded height would attach only the rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        // Checks that each adapter item got a child view: for count 2 there must be exactly two
        // children.
        assertEquals(count, rows.size());
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void signInShowsTheWalletsAndAStoredLoginGoesStraightOn() {
        NetworkingDashboardActivity dashboard = signIn("DP1001", "pass@123");
        List<View> wallets = rows(dashboard.findViewById(R.id.walletRecycler), 2);
        assertEquals("Main Wallet", text(wallets.get(0), R.id.walletName));
        assertEquals("1000 USDT", text(wallets.get(0), R.id.walletBalance));
        assertEquals("Income Wallet", text(wallets.get(1), R.id.walletName));
        assertEquals("250 USDT", text(wallets.get(1), R.id.walletBalance));
        // The team card list on the same dashboard is expected to hold two cards for this user.
        assertEquals(2, rows(dashboard.findViewById(R.id.teamRecycler), 2).size());

        // A new LoginActivity built after signIn finds the stored login. It starts the dashboard
        // straight away and finishes itself instead of showing the form.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(NetworkingDashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(again.isFinishing());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText user = login.findViewById(R.id.userId), pass = login.findViewById(R.id.password);
        // With both fields empty, the user ID field gets the error.
        login.findViewById(R.id.loginBtn).performClick();
        assertNotNull(user.getError());
        user.setText("DP1001");
        // With only the user ID filled in, the password field gets the error.
        login.findViewById(R.id.loginBtn).performClick();
        assertNotNull(pass.getError());
        // Gives any background request time to post back to the main looper before idling it. No
        // dialog and no started activity then show that validation stopped the login before any
        // request was sent.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("no request (no loader, no dialog)", ShadowDialog.getLatestDialog());
        assertNull(shadowOf(login).getNextStartedActivity());

        pass.setText("wrong");
        login.findViewById(R.id.loginBtn).performClick();
        // Waits for a showing dialog that has the standard message view, so that some other dialog
        // shown in the meantime does not satisfy the wait.
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(android.R.id.message) != null;
        });
        assertEquals("Invalid User ID or Password",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A failed login leaves no login response in preferences. A stored response is what lets
        // LoginActivity skip the form, as in the first test.
        assertNull(ApiFintechUtilMethods.INSTANCE.getLoginResponse(ApiFintechUtilMethods.INSTANCE.getAppPreferences(login)));
    }

    @Test
    public void walletAndCoinTapsOpenTransferAndDeposit() {
        NetworkingDashboardActivity dashboard = signIn("DP1002", "pass@234");
        // For this user the 2FA flag saved in preferences at sign-in is expected to be true.
        assertTrue(ApiFintechUtilMethods.INSTANCE.getAppPreferences(dashboard).getBoolean(dashboard.getString(R.string.user_google_2fa_enable)));
        // This user has a single wallet row, and tapping it opens the transfer screen.
        rows(dashboard.findViewById(R.id.walletRecycler), 1).get(0).performClick();
        Intent transfer = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(WalletBlockChainTransferNetworkingActivity.class.getName(), transfer.getComponent().getClassName());
        // Each extra is read with a default of 0 or null, so an extra that is missing fails the
        // assertion instead of passing.
        assertEquals(3, transfer.getIntExtra("FromWalletId", 0));
        assertEquals("Main Wallet", transfer.getStringExtra("FromWallet"));
        assertEquals(1, transfer.getIntExtra("CurrencySymbolId", 0));
        assertEquals("USDT", transfer.getStringExtra("CurrencySymbol"));
        ArrayList<AllowedWalletToCrypto> coins = transfer.getParcelableArrayListExtra("WalletToCryptoList");
        assertEquals("BTC", coins.get(0).getSymbolName());
        assertEquals(2, coins.size());
        BalanceResponse balance = transfer.getParcelableExtra("BalanceData");
        // A delta of 0 requires the parcelled balance to be exactly 500.
        assertEquals(500, balance.getBalanceData().get(0).getBalance(), 0);

        // The coin list holds three rows, and the row at index 1 is TRX.
        List<View> depositCoins = rows(dashboard.findViewById(R.id.coinRecycler), 3);
        assertEquals("TRX", text(depositCoins.get(1), R.id.title));
        depositCoins.get(1).performClick();
        Intent deposit = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(DepositQRNetworkingActivity.class.getName(), deposit.getComponent().getClassName());
        // The deposit screen receives the tapped row's LiveRateData as a parcelable extra,
        // together with IsForCrypto set to true.
        LiveRateData data = deposit.getParcelableExtra("Data");
        assertEquals(4, data.getCurrencyId());
        assertEquals(2, data.getTechnologyId());
        assertTrue(deposit.getBooleanExtra("IsForCrypto", false));
    }
}
