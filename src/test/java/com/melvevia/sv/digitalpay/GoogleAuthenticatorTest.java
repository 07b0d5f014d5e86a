/*
 * Drives two-factor setup from the wallet transfer screen against the local backend. Opening setup
 * needs the email OTP, registering needs a TOTP computed from the key the screen shows, and each
 * setup that completes returns RESULT_OK to the transfer screen. The result is handed back by
 * hand: openSetup stores the start-for-result record in request, and deliver passes the setup
 * screen's result intent to the transfer screen through receiveResult. Email codes come from the
 * backend's lastOtp and TOTP codes from TimeBasedOneTimePasswordUtil. setUp signs in once per
 * test, and every openTransfer reuses that dashboard.
 */
package com.melvevia.sv.digitalpay;

import static com.melvevia.sv.digitalpay.AppTestSupport.followStarted;
import static com.melvevia.sv.digitalpay.AppTestSupport.signIn;
import static com.melvevia.sv.digitalpay.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.j256.twofactorauth.TimeBasedOneTimePasswordUtil;
import com.melvevia.sv.digitalpay.Networking.Activity.DoubleFactorAuthQRNetworkingActivity;
import com.melvevia.sv.digitalpay.Networking.Activity.NetworkingDashboardActivity;
import com.melvevia.sv.digitalpay.Networking.Activity.WalletBlockChainTransferNetworkingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import backend.BackendStandIn;

/** Google Authenticator setup, reached from the withdrawal screen's Google code option. */
@RunWith(RobolectricTestRunner.class)
public class GoogleAuthenticatorTest {
    private BackendStandIn backend;
    /**
     * Set by openSetup and read by deliver; it holds only the latest setup's record, so each
     * deliver must follow its own openSetup.
     */
    private IntentForResult request;
    /**
     * Signed in once in setUp; each openTransfer taps its wallet list, so one dashboard can open
     * several transfer screens.
     */
    private NetworkingDashboardActivity dashboard;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        dashboard = signIn("DP1001", "pass@123");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void enableFromTransferThenWithdrawWithTotp() {
        WalletBlockChainTransferNetworkingActivity t = openTransfer();
        DoubleFactorAuthQRNetworkingActivity s = openSetup(t);
        String key = text(s, R.id.key);
        // The key must be base32 (A–Z and 2–7) and at least 16 characters long.
        assertTrue(key, key.matches("[A-Z2-7]{16,}"));
        Spanned step3 = (Spanned) ((TextView) s.findViewById(R.id.step3)).getText();
        ClickableSpan copy = step3.getSpans(0, step3.length(), ClickableSpan.class)[0];
        assertEquals("this key", step3.subSequence(step3.getSpanStart(copy), step3.getSpanEnd(copy)).toString());
        // Calls the span's onClick directly with the step3 view; it must put the key on the
        // clipboard.
        copy.onClick(s.findViewById(R.id.step3));
        ClipboardManager cm = (ClipboardManager) s.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(key, cm.getPrimaryClip().getItemAt(0).getText().toString());
        // Registers with a current TOTP of that key; finishWithOk then confirms the alert and
        // passes RESULT_OK back.
        register(s, key);
        finishWithOk(s, "GAuth Registerd", t);
        // Once the result arrives, the transfer screen switches its option to the authenticator
        // code.
        assertTrue(checked(t, R.id.googleAuth));

        ((EditText) t.findViewById(R.id.addressEt)).setText("bc1qgauthtestaddress");
        ((EditText) t.findViewById(R.id.totalAmount)).setText("100");
        // Here the view named register is the transfer screen's submit; with the authenticator
        // option on, it opens a code dialog that holds submitBtn.
        t.findViewById(R.id.register).performClick();
        Dialog code = dialogWith(R.id.submitBtn);
        ((EditText) code.findViewById(R.id.otpEt)).setText(totp(key));
        code.findViewById(R.id.submitBtn).performClick();
        // The status dialog is told apart from the others by its statusTv view.
        assertEquals("Success", ((TextView) dialogWith(R.id.statusTv).findViewById(R.id.statusTv)).getText().toString());

        // A transfer screen opened later knows 2FA is on: Google stays checked, nothing to enable.
        WalletBlockChainTransferNetworkingActivity again = openTransfer();
        again.findViewById(R.id.googleAuth).performClick();
        assertTrue(checked(again, R.id.googleAuth));
    }

    @Test
    public void registerRefusesShortAndWrongCodes() {
        DoubleFactorAuthQRNetworkingActivity s = openSetup(openTransfer());
        EditText otp = s.findViewById(R.id.otpEt);
        // Five digits are refused locally with a field error before any request is sent.
        otp.setText("12345");
        s.findViewById(R.id.register).performClick();
        assertEquals("Please enter valid 6 digit TOTP", otp.getError().toString());
        register(s, "JBSWY3DPEHPK3PXP"); // a code from another key
        // A well-formed code from the wrong key is refused by the backend with an Error! alert,
        // and the setup screen stays open.
        assertEquals("Invalid Google Authenticator code", message(alert("Error!")));
        assertFalse(s.isFinishing());
    }

    @Test
    public void screenStatesFollowEnableDisableAndReset() {
        WalletBlockChainTransferNetworkingActivity first = openTransfer(), t = openTransfer();
        DoubleFactorAuthQRNetworkingActivity s = openSetup(first);
        register(s, text(s, R.id.key));
        finishWithOk(s, "GAuth Registerd", first);

        // The second screen was opened before the setup, so it still offers it: registered and on.
        s = openSetup(t);
        assertState(s, true, true);
        // Turning 2FA off needs the email OTP; the switch already reads off when the confirming
        // alert appears, before OK is pressed.
        s.findViewById(R.id.gAuthActivateBtn).performClick();
        enterEmailOtp();
        AlertDialog done = alert("GAuth Disable");
        assertFalse(checked(s, R.id.toggleGAuthActive));
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The alert was confirmed above, so only the result is delivered; the transfer screen then
        // falls back to email OTP.
        deliver(s, t);
        assertTrue(checked(t, R.id.emailOtp));

        s = openSetup(t);
        // Registered but off, after the disable.
        assertState(s, true, false);
        s.findViewById(R.id.gAuthResetBtn).performClick();
        enterEmailOtp();
        // Reset also goes through the email OTP and returns RESULT_OK.
        finishWithOk(s, "GAuth Reset", t);
        assertTrue(checked(t, R.id.emailOtp));

        s = openSetup(t);
        // After a reset nothing is registered: register shows, and activate and reset are hidden.
        assertState(s, false, false);
    }

    /**
     * registered decides which buttons show, register alone or activate and reset; the label is
     * checked only when registered, for example registered and on gives "Disable GAuth Double
     * Factor".
     */
    private void assertState(DoubleFactorAuthQRNetworkingActivity s, boolean registered, boolean on) {
        assertEquals(registered ? View.GONE : View.VISIBLE, s.findViewById(R.id.register).getVisibility());
        assertEquals(registered ? View.VISIBLE : View.GONE, s.findViewById(R.id.gAuthActivateBtn).getVisibility());
        assertEquals(registered ? View.VISIBLE : View.GONE, s.findViewById(R.id.gAuthResetBtn).getVisibility());
        assertEquals(on, checked(s, R.id.toggleGAuthActive));
        if (registered) assertEquals((on ? "Disable" : "Enable") + " GAuth Double Factor", text(s, R.id.gAuthActiveLabel));
    }

    /** Taps the Main Wallet on the dashboard and chooses BTC on the transfer screen it opens. */
    private WalletBlockChainTransferNetworkingActivity openTransfer() {
        RecyclerView wallets = dashboard.findViewById(R.id.walletRecycler);
        // Measures and lays the wallet list out at 1200×1200 on every poll, because its items
        // arrive asynchronously and only a layout creates child views.
        waitFor(() -> {
            int size = View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY);
            wallets.measure(size, size);
            wallets.layout(0, 0, 1200, 1200);
            return wallets.getChildCount() > 0;
        });
        // The first wallet must be Main Wallet.
        assertEquals("Main Wallet", ((TextView) wallets.getChildAt(0).findViewById(R.id.walletName)).getText().toString());
        wallets.getChildAt(0).performClick();
        WalletBlockChainTransferNetworkingActivity t = followStarted(dashboard, WalletBlockChainTransferNetworkingActivity.class);
        waitFor(() -> t.findViewById(R.id.coinTv) != null);
        t.findViewById(R.id.coinTv).performClick();
        // Picks the first popup entry; after that the OTP radio group must be visible.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
        assertEquals(View.VISIBLE, t.findViewById(R.id.radioGroupOTP).getVisibility());
        return t;
    }

    /** Google code while 2FA is off: "Enable", the email OTP, then the setup screen it starts. */
    private DoubleFactorAuthQRNetworkingActivity openSetup(WalletBlockChainTransferNetworkingActivity t) {
        // With 2FA off, choosing the authenticator code falls back to email and shows an Error!
        // alert that offers to enable it.
        t.findViewById(R.id.googleAuth).performClick();
        assertTrue(checked(t, R.id.emailOtp));
        AlertDialog ask = alert("Error!");
        assertEquals("Your Google Authenticator is not enable", message(ask));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Dialog otp = enterEmailOtp();
        // Cleared so that the wait below can stop only at a start made by this call.
        request = null;
        waitFor(() -> { // skips the records of earlier starts, which this list also keeps
            // Each call consumes one record, so the older records are drained until the start of
            // the setup screen shows up.
            IntentForResult r = shadowOf(t).getNextStartedActivityForResult();
            if (r != null && r.intent.getComponent().getClassName().equals(DoubleFactorAuthQRNetworkingActivity.class.getName())) request = r;
            return request != null;
        });
        // The OTP dialog must have closed once its code was accepted.
        assertFalse(otp.isShowing());
        assertFalse("File descriptors passed in Intent", request.intent.hasFileDescriptors());
        // Builds the setup screen from the recorded intent, as the system would start it.
        DoubleFactorAuthQRNetworkingActivity s = Robolectric.buildActivity(DoubleFactorAuthQRNetworkingActivity.class, request.intent).setup().get();
        waitFor(() -> s.findViewById(R.id.key) != null);
        return s;
    }

    private void finishWithOk(DoubleFactorAuthQRNetworkingActivity s, String title, Activity t) {
        alert(title).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        deliver(s, t);
    }

    private void deliver(DoubleFactorAuthQRNetworkingActivity s, Activity t) {
        // Waits for the setup screen to finish and insists on RESULT_OK before passing the result
        // on.
        waitFor(s::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        // The recorded request intent is passed so that receiveResult can match it to the pending
        // request.
        shadowOf(t).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(s).getResultIntent());
    }

    private Dialog enterEmailOtp() {
        // The email OTP dialog is recognised by its resend view; the code entered is the latest
        // OTP the backend issued to DP1001.
        Dialog d = dialogWith(R.id.resendTv);
        ((EditText) d.findViewById(R.id.otpEt)).setText(backend.lastOtp("DP1001"));
        d.findViewById(R.id.submitBtn).performClick();
        return d;
    }

    private static Dialog dialogWith(int id) {
        // Waits until the newest dialog is showing and contains the given view, so an older dialog
        // that is still open is skipped.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static AlertDialog alert(String title) {
        // Matches an AlertDialog by the title in appcompat's title view; String.valueOf keeps a
        // null title from throwing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && title.equals(String.valueOf(((TextView) ShadowDialog.getLatestDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText())));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void register(Activity s, String key) {
        ((EditText) s.findViewById(R.id.otpEt)).setText(totp(key));
        s.findViewById(R.id.register).performClick();
    }

    /**
     * Wraps the library's checked exception, so the helper works inside lambdas and in tests with
     * no throws clause.
     */
    private static String totp(String key) {
        try {
            return TimeBasedOneTimePasswordUtil.generateCurrentNumberString(key);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static boolean checked(Activity a, int id) {
        return ((CompoundButton) a.findViewById(id)).isChecked();
    }

    private static String message(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
