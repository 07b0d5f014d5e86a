/*
 * Tests the withdrawal flow on WalletBlockChainTransferNetworkingActivity. open() reaches it from
 * the dashboard's Main Wallet row, then the test picks a coin, enters amounts and an address,
 * passes an OTP dialog and ends on a receipt dialog. The fields screen and chosen are shared by
 * the helpers within one test. open() sets screen, which click, type and text then read.
 * chooseCoin records chosen so that the next call can check that the dropdown marks the previous
 * pick. The backend's lastOtp supplies the code the server issued, and scan() drives
 * QRScanActivity with a generated image.
 */
package com.melvevia.sv.digitalpay;

import static com.melvevia.sv.digitalpay.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melvevia.sv.digitalpay.Api.Fintech.Request.*;
import com.melvevia.sv.digitalpay.Api.Fintech.Response.LoginResponse;
import com.melvevia.sv.digitalpay.Api.Networking.Request.GAuthRequest;
import com.melvevia.sv.digitalpay.ApiHits.*;
import com.melvevia.sv.digitalpay.Fintech.UpiPayment.Activity.QRScanActivity;
import com.melvevia.sv.digitalpay.Networking.Activity.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.*;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    private BackendStandIn backend;
    private WalletBlockChainTransferNetworkingActivity screen;
    /**
     * The coin picked most recently by chooseCoin. JUnit makes a new instance for each test, so it
     * starts as null in every test.
     */
    private String chosen;

    @Before
    public void start() throws Exception { backend = startBackend(); }

    @After
    public void stop() { backend.stop(); }

    @Test
    public void withdrawsBtcWithEmailOtp() {
        open("DP1001", "pass@123", "BTC");
        // The live rate has to load before amounts can convert. At 50000 per BTC, 0.001 BTC
        // becomes 50 USDT, and 100 USDT becomes 0.002 BTC.
        waitFor(() -> text(R.id.currentRTC).equals("USDT 50000.00"));
        type(R.id.amountConvert, "0.001");
        assertEquals("50", text(R.id.totalAmount));
        type(R.id.totalAmount, "100");
        assertEquals("0.002", text(R.id.amountConvert));
        type(R.id.addressEt, "bc1qdestination");
        click(R.id.register);
        // Submits the OTP that the backend last issued for this user.
        submit(dialogWith(R.id.otpEt), backend.lastOtp("DP1001"));
        Dialog receipt = dialogWith(R.id.statusTv);
        assertEquals("Success", text(receipt, R.id.statusTv));
        receipt.findViewById(R.id.explorer).performClick();
        // The explorer link that the receipt opens ends with the transaction hash shown on the
        // receipt.
        assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().endsWith(text(receipt, R.id.txnHash)));
        receipt.findViewById(R.id.copyIv).performClick();
        // Concatenating with "" turns the clip's CharSequence into a String so it can be compared
        // with the hash.
        assertEquals(text(receipt, R.id.txnHash), "" + ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        receipt.findViewById(R.id.share).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
        RecyclerView recent = screen.findViewById(R.id.recyclerReportView);
        // The new withdrawal shows up as the single row of the recent list, with the same tid as
        // the receipt.
        waitFor(() -> recent.getChildCount() == 1 && text(recent.getChildAt(0), R.id.tid).equals(text(receipt, R.id.tid)));
        RecyclerView balances = screen.findViewById(R.id.recyclerView);
        // The balance row drops from 1000 to 900 USDT after the 100 USDT withdrawal.
        waitFor(() -> balances.getChildCount() > 0 && text(balances.getChildAt(0), R.id.walletBalance).equals("900 USDT"));
        click(R.id.viewMore);
        Intent more = shadowOf(screen).getNextStartedActivity();
        // View More opens the report screen, carrying WalletOrCurrencyId 1.
        assertEquals(1, more.getIntExtra("WalletOrCurrencyId", 0));
        assertEquals(WalletOrCryptoReportNetworkingActivity.class.getName(), more.getComponent().getClassName());
    }

    @Test
    public void refusesMissingFieldsAloudWrongOtpAndOverdraft() {
        open("DP1001", "pass@123", null);
        // Robolectric does not run the speech engine's initialisation, so the test calls onInit
        // with SUCCESS itself. That lets the screen speak, and getLastSpokenText then records each
        // spoken validation message.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        click(R.id.register);
        assertEquals("Please select coin", shadowOf(tts).getLastSpokenText());
        chooseCoin("BTC");
        click(R.id.register);
        assertEquals("Please enter amount", ((EditText) screen.findViewById(R.id.totalAmount)).getError().toString());
        assertEquals("Please enter amount", shadowOf(tts).getLastSpokenText());
        click(R.id.googleAuth); // Google 2FA is off: offers to enable it, stays on email
        assertTrue(((RadioButton) screen.findViewById(R.id.emailOtp)).isChecked());
        // Tapping the Google option while 2FA is off shows a dialog whose positive button offers
        // to enable it.
        assertEquals("Enable", ((AlertDialog) getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        getLatestDialog().dismiss();
        type(R.id.totalAmount, "100");
        type(R.id.addressEt, "bc1qdestination");
        click(R.id.register);
        Dialog otp = dialogWith(R.id.otpEt);
        String real = backend.lastOtp("DP1001");
        // Makes a wrong code of the same length by raising the first digit by one modulo 10, so
        // "482913" becomes "582913". Only the value is wrong, not the format.
        submit(otp, (real.charAt(0) - '0' + 1) % 10 + real.substring(1));
        // Waits for a new AlertDialog that is not the OTP dialog. The OTP dialog stays open so the
        // user can try again.
        waitFor(() -> getLatestDialog() instanceof AlertDialog && getLatestDialog() != otp);
        assertTrue(otp.isShowing());
        assertEquals("Invalid OTP", text(getLatestDialog(), android.R.id.message));
        getLatestDialog().dismiss();
        otp.findViewById(R.id.closeTv).performClick();
        chooseCoin("USDT"); // no OTP, no address
        // 5000 USDT is more than the Main Wallet holds, so the receipt reports a failure.
        type(R.id.totalAmount, "5000");
        click(R.id.register);
        Dialog receipt = dialogWith(R.id.statusTv);
        assertEquals("Failed", text(receipt, R.id.statusTv));
        assertEquals("Insufficient balance", text(receipt, R.id.statusMsg));
    }

    @Test
    public void googleCodeAfterTurnedOffElsewhereOffersRegister() throws Exception {
        // This user signed in with Google 2FA on, and the transfer screen keeps that flag.
        open("DP1002", "pass@234", "BTC");
        // The user turns Google 2FA off from another phone; this one still holds it on from sign-in.
        LoginResponse.Data other = ApiClient.getClient().create(FintechEndPointInterface.class)
                .Login(new LoginRequest("DP1002", "pass@234", "1", "phone2", "s2", "2.7")).execute().body().getData();
        BasicRequest session = new BasicRequest("DP1002", 1, "1", "phone2", "", "2.7", "s2", other.getSessionID(), other.getSession());
        NetworkingEndPointInterface api = ApiClient.getClient().create(NetworkingEndPointInterface.class);
        // The reference ID from SendOTP is paired with the emailed OTP to authorise switching
        // Google 2FA off.
        int ref = api.SendOTP(session).execute().body().getReferenceId();
        GAuthRequest off = new GAuthRequest(session, new GAuthRequest(backend.lastOtp("DP1002"), ref));
        // The server now reports 2FA as off, while the open screen still holds it as on.
        assertFalse(api.EnableDisableGAuthSetup(off).execute().body().isEnabled());
        // Because the screen's local flag still says enabled, the Google code option is taken this
        // time.
        click(R.id.googleAuth);
        type(R.id.totalAmount, "10");
        type(R.id.addressEt, "bc1qdestination");
        click(R.id.register);
        Dialog code = dialogWith(R.id.otpEt);
        // Any code is refused because 2FA is no longer enabled on the server, and the reply dialog
        // offers Register.
        submit(code, "123456");
        waitFor(() -> !code.isShowing());
        AlertDialog refused = (AlertDialog) getLatestDialog();
        assertEquals("Register", refused.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertTrue(text(refused, android.R.id.message).contains("not enabled"));
    }

    @Test
    public void scannedQrFillsAddressAndImageWithoutCodeLeavesIt() throws Exception {
        open("DP1001", "pass@123", "BTC");
        // An encoded matrix fills the address with its text. A blank matrix (all pixels white) has
        // no code, so the address keeps the earlier value and a toast is shown.
        assertEquals("0xqrcoded", scan(new QRCodeWriter().encode("0xqrcoded", BarcodeFormat.QR_CODE, 200, 200), true));
        assertEquals("0xqrcoded", scan(new BitMatrix(200), false));
        assertEquals("No QR code found", ShadowToast.getTextOfLatestToast());
    }

    /** Makes a PNG of the matrix, taps scan, picks the image in the scanner and hands its result back. */
    private String scan(BitMatrix m, boolean found) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the matrix pixel by pixel: set bits in black, clear bits in white.
        for (int x = 0; x < m.getWidth(); x++)
            for (int y = 0; y < m.getHeight(); y++) bitmap.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        // The file name includes the found flag, so the two scans in one test write to separate
        // files.
        File png = new File(screen.getCacheDir(), "scan" + found + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) { bitmap.compress(Bitmap.CompressFormat.PNG, 100, out); }
        click(R.id.scanIv);
        // Tapping scan starts QRScanActivity for a result, and the test builds that activity from
        // the same intent.
        Intent toScan = shadowOf(screen).getNextStartedActivityForResult().intent;
        QRScanActivity scanner = Robolectric.buildActivity(QRScanActivity.class, toScan).setup().get();
        Intent pick = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Returns the PNG's file URI as the picked image, as a gallery would.
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The scanner sets RESULT_OK only when it decoded a code, and RESULT_CANCELED otherwise.
        assertEquals(found ? Activity.RESULT_OK : Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
        // Passes the scanner's result back to the transfer screen as if the scanner had finished.
        shadowOf(screen).receiveResult(toScan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        return text(R.id.addressEt);
    }

    /** Signs in, taps the Main Wallet row, follows to the transfer screen and picks the coin, if given. */
    private void open(String user, String pass, String coin) {
        NetworkingDashboardActivity dashboard = signIn(user, pass);
        RecyclerView wallets = dashboard.findViewById(R.id.walletRecycler);
        waitFor(() -> wallets.getChildCount() > 0);
        assertEquals("Main Wallet", text(wallets.getChildAt(0), R.id.walletName));
        wallets.getChildAt(0).performClick();
        screen = followStarted(dashboard, WalletBlockChainTransferNetworkingActivity.class);
        // A hidden loader means the screen's initial loads have finished.
        waitFor(() -> screen.loaderView != null && !screen.loaderView.isShown());
        // Dismissing this dialog keeps it from being the latest dialog that later dialogWith waits
        // would look at.
        if (getLatestDialog() != null) getLatestDialog().dismiss(); // no withdrawals yet
        if (coin != null) chooseCoin(coin);
    }

    /** Picks the coin from the dropdown, which shows the previous choice checked. */
    private void chooseCoin(String symbol) {
        click(R.id.coinTv);
        ListView list = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // When a coin has already been chosen, the popup is expected to show that coin as the
        // checked item.
        if (chosen != null) assertEquals(chosen, list.getItemAtPosition(list.getCheckedItemPosition()));
        for (int i = 0; i < list.getCount(); i++) {
            // Clicks the entry whose text matches. If none matches, coinTv is unchanged and the
            // assertion below fails.
            if (symbol.equals(list.getItemAtPosition(i))) list.performItemClick(null, i, i);
        }
        assertEquals(symbol, text(R.id.coinTv));
        chosen = symbol;
    }

    private void submit(Dialog dialog, String code) {
        ((EditText) dialog.findViewById(R.id.otpEt)).setText(code);
        dialog.findViewById(R.id.submitBtn).performClick();
    }

    private Dialog dialogWith(int viewId) {
        // Waits for a showing dialog that contains the given view. This tells the OTP dialog,
        // keyed by otpEt, apart from the receipt, keyed by statusTv.
        waitFor(() -> getLatestDialog() != null && getLatestDialog().isShowing() && getLatestDialog().findViewById(viewId) != null);
        return getLatestDialog();
    }

    private void click(int id) { screen.findViewById(id).performClick(); }

    private void type(int id, String value) {
        EditText field = screen.findViewById(id);
        // Requests focus before setting the text, as a user's tap into the field would.
        field.requestFocus();
        field.setText(value);
    }

    private String text(int id) { return text(screen.getWindow().getDecorView(), id); }

    private static String text(Object parent, int id) {
        // Accepts either a Dialog, which is searched from its window's decor view, or a View,
        // which is searched directly.
        android.view.View root = parent instanceof Dialog ? ((Dialog) parent).getWindow().getDecorView() : (android.view.View) parent;
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
