/*
 * Tests the deposit screen from end to end against the local backend. Each test signs in and opens
 * the USDT deposit through openUsdtDeposit, then checks one area: the address and its QR image,
 * balances, polling, the cache, copy and history, or share and download. QR images are read back
 * with ZXing through decodeQr, so the checks compare decoded text, not pixels. setUp starts a new
 * backend and points the app's shared base URL at it before each test, so a test that changes that
 * URL gets it reset by the next setUp. Polling is seen through the times of tasks scheduled on the
 * paused main looper, not through any hook in the app.
 */
package com.melvevia.sv.digitalpay;

import static com.melvevia.sv.digitalpay.AppTestSupport.startedBy;
import static com.melvevia.sv.digitalpay.AppTestSupport.signIn;
import static com.melvevia.sv.digitalpay.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melvevia.sv.digitalpay.ApiHits.ApplicationConstant;
import com.melvevia.sv.digitalpay.Networking.Activity.DepositQRNetworkingActivity;
import com.melvevia.sv.digitalpay.Networking.Activity.NetworkingDashboardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

import backend.BackendStandIn;

/**
 * Runs under Robolectric, so the activities, main looper, dialogs, clipboard and content resolver
 * are simulated in the JVM and inspected through their shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class DepositTest {
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so every backend started in setUp is stopped.
        backend.stop();
    }

    /** Signs in, taps the first deposit coin (USDT on BEP20) and waits for its QR code. */
    private static ActivityController<DepositQRNetworkingActivity> openUsdtDeposit() {
        // signIn asserts that the login opens the dashboard, so a refused login fails here rather
        // than at a later lookup.
        NetworkingDashboardActivity dashboard = signIn("DP1001", "pass@123");
        RecyclerView coins = dashboard.findViewById(R.id.coinRecycler);
        // The coin list fills only after the backend's answer is handled on the main looper, so
        // waitFor idles the looper until the adapter has at least one item.
        waitFor(() -> coins.getAdapter() != null && coins.getAdapter().getItemCount() > 0);
        // Measures the list at a fixed 1080 px width with unbounded height and lays it out, so
        // that it binds child views; getChildAt(0) needs a bound child.
        coins.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        coins.layout(0, 0, 1080, coins.getMeasuredHeight());
        // The later checks (the BEP20 network name and a 0x address) depend on the first coin
        // being USDT.
        assertEquals("USDT", ((TextView) coins.getChildAt(0).findViewById(R.id.title)).getText().toString());
        coins.getChildAt(0).performClick();
        // startedBy checks that the intent targets the deposit screen and carries no file
        // descriptors, then creates, starts and resumes the screen.
        ActivityController<DepositQRNetworkingActivity> deposit = startedBy(dashboard, DepositQRNetworkingActivity.class);
        // Waits for both the QR drawable and a visible share button, so callers can read the image
        // and tap share without waiting again.
        waitFor(() -> ((ImageView) deposit.get().findViewById(R.id.qRIv)).getDrawable() != null && deposit.get().findViewById(R.id.share).isShown());
        return deposit;
    }

    /**
     * Assumes the QR view holds a BitmapDrawable; any other drawable type fails the cast.
     */
    private static Bitmap qr(DepositQRNetworkingActivity a) {
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.qRIv)).getDrawable()).getBitmap();
    }

    private static String text(DepositQRNetworkingActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of the QR code in the bitmap, or null where none is read. */
    private static String decodeQr(Bitmap b) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        // Copies the ARGB pixels into one array, with the row stride equal to the width, which is
        // the layout RGBLuminanceSource expects.
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
        } catch (Exception e) {
            // Any failure, such as no QR being found, yields null, so callers can compare or poll
            // on the result without handling exceptions.
            return null;
        }
    }

    /**
     * Covers a whole first visit: address format and network, QR content and colours, the
     * balances, then a chain deposit that the second balance check picks up.
     */
    @Test
    public void depositShowsAddressQrBalancesAndTheNextPollCreditsAChainDeposit() throws Exception {
        DepositQRNetworkingActivity deposit = openUsdtDeposit().get();
        String address = text(deposit, R.id.addressTv);
        // The address must be 0x followed by exactly 40 lowercase hex digits; passing it as the
        // message shows the actual value on failure.
        assertTrue(address, address.matches("0x[0-9a-f]{40}"));
        assertEquals("BNB Smart Chain (BEP20)", text(deposit, R.id.techName));
        Bitmap qr = qr(deposit);
        assertEquals(address, decodeQr(qr));
        int accent = deposit.getColor(R.color.colorAccentAlpha_1);
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // Every pixel must be either the accent colour or opaque white, so the QR is drawn in
        // exactly two colours.
        for (int p : px) assertTrue(p == accent || p == 0xFFFFFFFF);
        // Balances can arrive after the QR, so this polls instead of reading once.
        waitFor(() -> text(deposit, R.id.bal1).equals("1250") && text(deposit, R.id.bal2).equals("0.02"));
        assertEquals("USDT", text(deposit, R.id.balTitle1));
        assertEquals("$ 1250", text(deposit, R.id.balDoller1));
        assertEquals("BNB", text(deposit, R.id.balTitle2));
        assertEquals("$ 12", text(deposit, R.id.balDoller2));

        // The first check found nothing and scheduled the next one 10 s ahead.
        waitFor(() -> shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() >= SystemClock.uptimeMillis() + 9000);
        // Sends the deposit straight to the backend over HttpURLConnection, outside the app, so
        // only the app's next poll can discover it; setDoOutput makes the request a POST with this
        // JSON body.
        HttpURLConnection chain = (HttpURLConnection) new URL(backend.url() + "Chain/Send").openConnection();
        chain.setDoOutput(true);
        chain.getOutputStream().write(("{\"address\":\"" + address + "\",\"currencyId\":1,\"amount\":25}").getBytes(StandardCharsets.UTF_8));
        // A statuscode of 1 in the reply confirms that the backend took the send before the clock
        // is moved on.
        assertTrue(new String(chain.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"statuscode\":1"));
        // Advancing the paused looper by 10 s runs the scheduled check now instead of in real
        // time; its answer then arrives on a network thread, which is why the next line waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The success dialog is recognised by its msg view, because another dialog may be the
        // latest one at first.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.msg) != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Deposit is successfully completed", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg)).getText().toString());
    }

    @Test
    public void closingTheScreenDuringABalanceCheckEndsThePolling() throws Exception {
        // Destroys the screen while its first check is still in flight, then verifies that no
        // follow-up check gets queued.
        ActivityController<DepositQRNetworkingActivity> deposit = openUsdtDeposit(); // its first check is under way
        deposit.pause().stop().destroy();
        // Gives the in-flight answer time to come back on its network thread before idle() runs
        // any callback it posted.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // The latest task must lie less than 9 s ahead; a rescheduled poll would sit about 10 s
        // ahead, as the first test shows.
        assertTrue(shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() < SystemClock.uptimeMillis() + 9000);
    }

    @Test
    public void aNewAddressFromTheServerReplacesTheCachedQr() throws Exception {
        DepositQRNetworkingActivity first = openUsdtDeposit().get();
        String address = text(first, R.id.addressTv);
        // Make the cache hold another address, in its reply and in its QR image.
        SharedPreferences prefs = first.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
        // Rewrites every stored preference whose value mentions the address, whatever its key, so
        // the test does not depend on the cache's key names.
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            // commit() writes synchronously, so the change is in place before the second screen
            // reads it.
            if (("" + e.getValue()).contains(address)) prefs.edit().putString(e.getKey(), ("" + e.getValue()).replace(address, "0xold")).commit();
        }
        // Builds a 200×200 black-on-white QR for the replacement text, pixel by pixel from ZXing's
        // bit matrix.
        BitMatrix m = new QRCodeWriter().encode("0xold", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap old = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) old.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        // Overwrites every file in the app's QR cache folder (the cache dir, then QR IMAGE, then
        // the app name) with that image.
        for (File f : new File(first.getCacheDir(), "QR IMAGE/" + first.getString(R.string.app_name)).listFiles()) {
            try (FileOutputStream out = new FileOutputStream(f)) { old.compress(Bitmap.CompressFormat.PNG, 100, out); }
        }
        // Reopens with the first screen's intent, so the same coin is requested.
        DepositQRNetworkingActivity second = Robolectric.buildActivity(DepositQRNetworkingActivity.class, first.getIntent()).setup().get();
        // Polls until the decoded QR equals the real address; while the cached image is still
        // shown, decodeQr returns the replacement text and the wait goes on.
        waitFor(() -> address.equals(decodeQr(qr(second))));
    }

    @Test
    public void copyAndHistoryUseTheAddressAndASecondOpenShowsTheCachedOne() {
        DepositQRNetworkingActivity first = openUsdtDeposit().get();
        String address = text(first, R.id.addressTv);

        // Tapping the address copies it; the clipboard's first item must be exactly the address.
        first.findViewById(R.id.addressTv).performClick();
        ClipboardManager clipboard = (ClipboardManager) first.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(address, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // History must open a VIEW intent for the backend's explorer path with the address
        // appended.
        first.findViewById(R.id.history).performClick();
        Intent view = shadowOf(first).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(backend.url() + "explorer/address/" + address, view.getDataString());

        // Nothing answers now: the second open must show the stored address at once.
        ApplicationConstant.INSTANCE.baseUrl = "http://127.0.0.1:9/";
        // setup() runs create, start and resume synchronously, and the address is read at once
        // with no waitFor, so it must come from stored data, not from a reply.
        DepositQRNetworkingActivity second = Robolectric.buildActivity(DepositQRNetworkingActivity.class, first.getIntent()).setup().get();
        assertEquals(address, text(second, R.id.addressTv));
        assertEquals("BNB Smart Chain (BEP20)", text(second, R.id.techName));
    }

    @Test
    public void shareAsksForStorageThenSendsAPngAndDownloadSavesWithoutAChooser() throws Exception {
        DepositQRNetworkingActivity deposit = openUsdtDeposit().get();
        String address = text(deposit, R.id.addressTv);
        ShadowActivity shadow = shadowOf(deposit);

        deposit.findViewById(R.id.share).performClick();
        // The first share must request permission to read images instead of starting to share.
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, asked.requestedPermissions[0]);
        // Drains the permission prompt's start record, so the next read returns the chooser.
        shadow.getNextStartedActivity(); // the system's permission prompt
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // Grants the permission in the shadow app, then delivers the result by hand; 0 is
        // PERMISSION_GRANTED.
        deposit.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real SEND intent in EXTRA_INTENT; that intent must carry a PNG as
        // a content Uri stream.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM) instanceof Uri);

        ShadowContentResolver resolver = shadowOf(deposit.getContentResolver());
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        // Robolectric answers the n-th insert with .../n.
        String id = String.valueOf(resolver.getInsertStatements().size() + 1);
        resolver.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), saved);
        deposit.findViewById(R.id.download).performClick();
        // Download must start no activity; it only shows a toast and writes the image.
        assertNull(shadow.getNextStartedActivity());
        assertEquals("Successfully Download", ShadowToast.getTextOfLatestToast());
        // The captured bytes must decode to a QR of the address.
        assertEquals(address, decodeQr(BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size())));

        // Before Android 11 the image is a file, shared through the app's FileProvider.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
        // With the SDK set to Q and write storage granted up front, share takes the file path and
        // needs no prompt, so the next started activity is the chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        deposit.findViewById(R.id.share).performClick();
        Uri file = ((Intent) shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The expected Uri is the provider authority, a pictures path, the app's folder with its
        // space encoded as %20, and a fixed file name.
        assertEquals("content://com.melvevia.sv.digitalpay.fileprovider/pictures/Digital%20Pay/QR_CODE.png", file.toString());
        // Reading through the content resolver proves that the provider serves the file and that
        // the file holds the address's QR.
        assertEquals(address, decodeQr(BitmapFactory.decodeStream(deposit.getContentResolver().openInputStream(file))));
    }
}
