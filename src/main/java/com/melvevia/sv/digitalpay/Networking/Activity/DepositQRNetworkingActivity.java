/*
 * Shows a deposit address and its QR code for one currency on one network, taken from the
 * launching intent, and lets the user copy, save or share it. A cached server reply from
 * preferences is shown first, then a fresh address request replaces it when it succeeds. The QR is
 * drawn with ZXing on a worker thread and kept as a PNG in the cache directory, so a later visit
 * can reuse it. A balance panel for two currencies is filled from cached balances and then
 * refreshed from the server. For auto deposit currencies, showing the QR starts a balance check
 * that repeats every 10 seconds until the server reports success or the screen is destroyed.
 */
package com.melvevia.sv.digitalpay.Networking.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.melvevia.sv.digitalpay.Api.Fintech.Request.BasicRequest;
import com.melvevia.sv.digitalpay.Api.Fintech.Response.LoginResponse;
import com.melvevia.sv.digitalpay.Api.Networking.Object.GetCryptoBalanceData;
import com.melvevia.sv.digitalpay.Api.Networking.Object.LiveRateData;
import com.melvevia.sv.digitalpay.Api.Networking.Request.FindUserDetailsByIdRequest;
import com.melvevia.sv.digitalpay.Api.Networking.Response.CheckDepositBalanceResponse;
import com.melvevia.sv.digitalpay.Api.Networking.Response.GetTechnologyQrResponse;
import com.melvevia.sv.digitalpay.ApiHits.ApiClient;
import com.melvevia.sv.digitalpay.ApiHits.ApiFintechUtilMethods;
import com.melvevia.sv.digitalpay.ApiHits.ApiNetworkingUtilMethods;
import com.melvevia.sv.digitalpay.ApiHits.ApplicationConstant;
import com.melvevia.sv.digitalpay.ApiHits.NetworkingEndPointInterface;
import com.melvevia.sv.digitalpay.R;
import com.melvevia.sv.digitalpay.Util.AppPreferences;
import com.melvevia.sv.digitalpay.Util.CustomAlertDialog;
import com.melvevia.sv.digitalpay.Util.CustomLoader;
import com.melvevia.sv.digitalpay.Util.RunTimePermissionCheck;
import com.melvevia.sv.digitalpay.Util.Utility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Needs the extras "Data" (a LiveRateData) and "IsForCrypto"; without "Data" the deferred setup
 * throws on the first getter, and a login response must already be stored, since its data supplies
 * the user and session fields for every request.
 */
public class DepositQRNetworkingActivity extends AppCompatActivity {

    TextView addressTv;
    ImageView qRIv;
    TextView history;
    ProgressBar loaderView;
    View downloadBtn;
    View shareBtn;
    ConstraintLayout shareView;
    TextView qrMsg;

    /**
     * Starts as an empty string so the comparison with a fresh reply's address works before any
     * reply arrives; set only by setGenrateAddress.
     */
    private String depositAddress = "";
    private String contactAddress = "";
    private String contactAddressPlus = "";
    /**
     * Side length in pixels of the square QR bitmap, set in onCreate and passed as both width and
     * height to CreateQRCode.
     */
    private int width;

    private CustomLoader loader;
    private CustomAlertDialog mCustomAlertDialog;
    private AppPreferences mAppPreferences;
    /**
     * sharedPrefKey names both the cached address reply in preferences and the cached QR file, so
     * each user, coin, network and currency pair gets its own entry.
     */
    private String deviceId, deviceSerialNum, sharedPrefKey, userId;
    private LoginResponse mLoginDataResponse;
    private Dialog dialogInfo;
    private RunTimePermissionCheck mRunTimePermissionCheck;
    /**
     * technologyId is sent to the address request and picks the label and explorer fallbacks;
     * currencyId is sent to the auto deposit check and keys the first balance row.
     */
    private int technologyId, currencyId;
    /**
     * Set by the download or share button just before shareit, and still read after a permission
     * prompt, so the last tapped button decides whether the image is saved or shared.
     */
    private boolean isDownload;
    /**
     * Explorer URL template from the server reply; it may hold an {ADDRESS} placeholder that the
     * history button fills in.
     */
    private String techAddressUrl;
    TextView techNameTv;
    private String technologyName,techName,techCode;
    /**
     * When true, every time the QR is shown the auto deposit balance polling is started.
     */
    private boolean isAutoDeposit;
    private String coinName;
    /**
     * mHandler and mRunnable are created lazily by apiWithTime on the main looper and are removed
     * on success and in onDestroy.
     */
    private Handler mHandler;
    private Runnable mRunnable;
    /**
     * Kept in a field only so onDestroy can cancel an address request still in flight.
     */
    Call<GetTechnologyQrResponse> callGenrateQr;
    private ArrayList<LiveRateData> cryptoBalanceList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // All setup is posted to the main looper, so it runs after onCreate returns; until then
        // the view fields, loader and login data are still null.
        new Handler(Looper.getMainLooper()).post(() -> {
            setContentView(R.layout.activity_networking_deposit_qr);
            LiveRateData data = getIntent().getParcelableExtra("Data");
            boolean isForCrypto = getIntent().getBooleanExtra("IsForCrypto", false);
            technologyId = data.getTechnologyId();
            isAutoDeposit = data.isAutoDeposit();
            // The id sent to the balance check depends on the flag: with "IsForCrypto" true the
            // item's own id is used, otherwise its currency id.
            currencyId = isForCrypto ? data.getId() : data.getCurrencyId();
            coinName = data.getCurrencyName();
            mRunTimePermissionCheck = new RunTimePermissionCheck();
            loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar);
            mCustomAlertDialog = new CustomAlertDialog(this);
            mAppPreferences = ApiFintechUtilMethods.INSTANCE.getAppPreferences(this);
            mLoginDataResponse = ApiFintechUtilMethods.INSTANCE.getLoginResponse(mAppPreferences);
            deviceId = ApiFintechUtilMethods.INSTANCE.getDeviceId(mAppPreferences);
            deviceSerialNum = ApiFintechUtilMethods.INSTANCE.getSerialNumber(mAppPreferences);
            userId = mLoginDataResponse.getData().getUserID();
            // For example prefix "AB", user "12", coin "USDT", technology 2 and currency 5 give
            // "AB12_USDT_2_5".
            sharedPrefKey = mLoginDataResponse.getData().getPrefix() + userId + "_" + coinName + "_" + technologyId + "_" + currencyId;
            shareView = findViewById(R.id.shareView);
            history = findViewById(R.id.history);
            qRIv = findViewById(R.id.qRIv);
            addressTv = findViewById(R.id.addressTv);
            loaderView = findViewById(R.id.loaderView);
            qrMsg = findViewById(R.id.qrMsg);
            techNameTv = findViewById(R.id.techName);
            downloadBtn = findViewById(R.id.download);
            shareBtn = findViewById(R.id.share);
            qrMsg.setText("Send only " + coinName + " to this deposit address");
            setTitle("Deposit " + coinName);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The QR side is the screen width minus a fixed margin; for example 1080 pixels wide
            // with a 270 pixel margin gives an 810 by 810 QR.
            width = (int) (displayMetrics.widthPixels - getResources().getDimension(R.dimen._90sdp));
            // Tapping the address copies the text currently shown, which is the latest address set
            // by setGenrateAddress.
            addressTv.setOnClickListener(v -> {
                setClipboard(addressTv.getText().toString());
            });
            // Download and share take the same path through shareit and getBitmap; only isDownload
            // differs.
            downloadBtn.setOnClickListener(v -> {
                isDownload = true;
                shareit();
            });
            shareBtn.setOnClickListener(v -> {
                isDownload = false;
                shareit();
            });
            history.setOnClickListener(view -> {
                String url;
                // A server template is used only when it is a valid URL; otherwise technology 2
                // gets one fixed explorer address page and every other technology gets another.
                if (techAddressUrl != null && URLUtil.isValidUrl(techAddressUrl)) {
                    if(techAddressUrl.contains("{ADDRESS}")){
                        // The filled URL is written back into the field, so later clicks reuse it
                        // as is until a new reply resets the template.
                        techAddressUrl = techAddressUrl.replace("{ADDRESS}", "" + depositAddress);
                    }
                    url = techAddressUrl;
                } else {
                    if (technologyId == 2)
                        url = "https://tronscan.org/#/address/" + depositAddress;
                    else
                        url = "https://bscscan.com/address/" + depositAddress + "#tokentxns";
                }
                // Opening is tried three times: first pinned to one browser package, then without
                // a package, then with the two argument Intent constructor; a toast appears only
                // if all three find no activity.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)).setPackage("com.android.chrome").setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                } catch (ActivityNotFoundException ex) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    } catch (ActivityNotFoundException exc) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(this, "Application not found", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            // Shows the cached reply at once; a null cache shows the loader instead, which the
            // address request callback later dismisses.
            setGenrateAddress(ApiNetworkingUtilMethods.INSTANCE.getGenrateQrData(mAppPreferences, sharedPrefKey));
            genrateAddress(this);
            //for crypto
            new Handler(Looper.getMainLooper()).post(()->{
                getLayoutInflater().inflate(R.layout.layout_networking_deposit_qr_balance,shareView,true);
                ImageView balIcon1 = findViewById(R.id.balIcon1);
                TextView balTitle1 = findViewById(R.id.balTitle1);
                TextView bal1 = findViewById(R.id.bal1);
                TextView balDoller1 = findViewById(R.id.balDoller1);
                ImageView balIcon2 = findViewById(R.id.balIcon2);
                TextView balTitle2 = findViewById(R.id.balTitle2);
                TextView bal2 = findViewById(R.id.bal2);
                TextView balDoller2 = findViewById(R.id.balDoller2);
                // Cached balances are keyed by user id and currency id joined with an underscore,
                // for example "12_5" for user 12 and currency 5.
                HashMap<String,GetCryptoBalanceData> cryptoBalanceDataMap = ApiNetworkingUtilMethods.INSTANCE.getCryptoBalanceData(mAppPreferences);
                Glide.with(this).load(data.getImageUrls()).apply(ApiFintechUtilMethods.INSTANCE.getRequestOption_With_Placeholder()).into(balIcon1);
                balTitle1.setText(data.getCurrencyName());
                if(cryptoBalanceDataMap != null && cryptoBalanceDataMap.containsKey(userId+"_"+currencyId)){
                    bal1.setText(Utility.INSTANCE.formatedAmountNinePlace(""+cryptoBalanceDataMap.get(userId+"_"+currencyId).getBalance()));
                    balDoller1.setText("$ "+Utility.INSTANCE.formatedAmountNinePlace(""+cryptoBalanceDataMap.get(userId+"_"+currencyId).getBalanceInUSDT()));
                }
                // The cached figures shown above are overwritten once the fresh balance for this
                // currency arrives.
                GetCryptoBalanceApi(currencyId,bal1,balDoller1);

                Glide.with(this).load(data.getCoinImageUrl()).apply(ApiFintechUtilMethods.INSTANCE.getRequestOption_With_Placeholder()).into(balIcon2);
                balTitle2.setText(data.getCoinName());
                // The second row uses the coin id from the intent data for both the cache lookup
                // and the fresh request.
                if(cryptoBalanceDataMap != null && cryptoBalanceDataMap.containsKey(userId+"_"+data.getCoinID())){
                    bal2.setText(Utility.INSTANCE.formatedAmountNinePlace(""+cryptoBalanceDataMap.get(userId+"_"+data.getCoinID()).getBalance()));
                    balDoller2.setText("$ "+Utility.INSTANCE.formatedAmountNinePlace(""+cryptoBalanceDataMap.get(userId+"_"+data.getCoinID()).getBalanceInUSDT()));
                }
                GetCryptoBalanceApi(data.getCoinID(),bal2,balDoller2);
            });
        });
    }
    /**
     * Sends no request while a VPN is detected and shows the VPN error instead; otherwise asks the
     * server for this technology's address, passing the session fields and the technology id as a
     * string.
     */
    void genrateAddress(final Activity mActivity) {
        try {
            if (ApiNetworkingUtilMethods.INSTANCE.isVpnConnected(mActivity)) {
                mCustomAlertDialog.ErrorVPN(mActivity);
            } else {
                callGenrateQr = ApiClient.getClient().create(NetworkingEndPointInterface.class)
                        .GenerateTechnologyQR(
                                new FindUserDetailsByIdRequest(
                                        new BasicRequest(userId, mLoginDataResponse.getData().getLoginTypeID(), ApplicationConstant.INSTANCE.APP_ID,
                                                deviceId, "", ApiFintechUtilMethods.VERSION, deviceSerialNum, mLoginDataResponse.getData().getSessionID(), mLoginDataResponse.getData().getSession()), technologyId + ""));

                // Every branch of the reply dismisses the loader, since setGenrateAddress may have
                // shown it when nothing was cached.
                callGenrateQr.enqueue(new Callback<GetTechnologyQrResponse>() {
                    @Override
                    public void onResponse(Call<GetTechnologyQrResponse> call, Response<GetTechnologyQrResponse> response) {
                        if (response != null) {
                            if (response.isSuccessful()) {
                                try {
                                    if (response.body() != null) {
                                        GetTechnologyQrResponse mGetTechnologyQrResponse = response.body();
                                        loader.dismiss();
                                        if (mGetTechnologyQrResponse != null && mGetTechnologyQrResponse.getStatuscode() == 1) {
                                            // Only a statuscode of 1 is cached, so an error reply
                                            // never replaces a good cached address. A new address
                                            // drops the cached QR image, which holds the old one.
                                            File cachedQr = getQRImage();
                                            if (cachedQr != null && !depositAddress.equals(mGetTechnologyQrResponse.getAddress())) cachedQr.delete();
                                            mAppPreferences.set(sharedPrefKey, new Gson().toJson(mGetTechnologyQrResponse));
                                            setGenrateAddress(mGetTechnologyQrResponse);
                                        } else {
                                            // A non-success reply with an invalid app version
                                            // opens the version dialog; any other shows the
                                            // server's message.
                                            if (!mGetTechnologyQrResponse.isVersionValid()) {
                                                ApiFintechUtilMethods.INSTANCE.versionDialog(mActivity);
                                            } else {
                                                ApiNetworkingUtilMethods.INSTANCE.Error(mActivity, "" + mGetTechnologyQrResponse.getMsg());
                                            }
                                        }
                                    } else {
                                        loader.dismiss();
                                        ApiNetworkingUtilMethods.INSTANCE.Error(mActivity, mActivity.getResources().getString(R.string.some_thing_error));
                                    }
                                } catch (Exception e) {
                                    loader.dismiss();
                                    ApiNetworkingUtilMethods.INSTANCE.Error(mActivity, "" + e.getMessage());
                                }
                            } else {
                                loader.dismiss();
                                // A non 2xx HTTP reply passes its status code and message to the
                                // shared error handler.
                                ApiNetworkingUtilMethods.INSTANCE.apiErrorHandle(mActivity, response.code(), response.message());
                            }
                        } else {
                            loader.dismiss();
                            ApiNetworkingUtilMethods.INSTANCE.Error(mActivity, mActivity.getResources().getString(R.string.some_thing_error));
                        }
                    }

                    @Override
                    public void onFailure(Call<GetTechnologyQrResponse> call, Throwable t) {
                        // If reporting the failure throws IllegalStateException, its message is
                        // shown through the plain error path instead.
                        try {
                            loader.dismiss();
                            ApiNetworkingUtilMethods.INSTANCE.apiFailureError(mActivity, t);
                        } catch (IllegalStateException e) {
                            loader.dismiss();
                            ApiNetworkingUtilMethods.INSTANCE.Error(mActivity, "" + e.getMessage());
                        }
                    }
                });
            }
        } catch (Exception e) {
            loader.dismiss();
            ApiNetworkingUtilMethods.INSTANCE.Error(mActivity, "" + e.getMessage());
        }
    }

    /**
     * A null reply means there is nothing to show yet, so only the loader is shown; a non-null
     * reply copies its fields, sets the network label and then shows the address and QR.
     */
    void setGenrateAddress(GetTechnologyQrResponse mGetTechnologyQrResponse) {
        if (mGetTechnologyQrResponse != null) {
            depositAddress = mGetTechnologyQrResponse.getAddress();
            techAddressUrl = mGetTechnologyQrResponse.getTechaddressUrl();
            technologyName = mGetTechnologyQrResponse.getTechnologyName();
            techName = mGetTechnologyQrResponse.getTechName();
            techCode = mGetTechnologyQrResponse.getTechCode();
            // The warning text gets the network code only when the reply has one; otherwise the
            // text set in onCreate stays.
            if(techCode != null && !techCode.isEmpty())
                qrMsg.setText("Send only " + coinName + " ("+techCode+") to this deposit address");
            // Label order: name with code; name alone with a fixed suffix for technology 1 or 2;
            // code with a fixed chain name; technology name; then fixed defaults. For example name
            // "X", no code and technology 2 give "X (TRC20)".
            if(techName != null && !techName.isEmpty() && techCode != null && !techCode.isEmpty())
                techNameTv.setText(techName + " ("+techCode+")");
            else if(techName != null && !techName.isEmpty()){
                if(mGetTechnologyQrResponse.getTechnologyId() == 1){
                    techNameTv.setText(techName + " ("+"BEP20"+")");
                }else if(mGetTechnologyQrResponse.getTechnologyId() == 2){
                    techNameTv.setText(techName + " ("+"TRC20"+")");
                }else{
                    techNameTv.setText(techName);
                }
            }else{
                if(techCode != null && !techCode.isEmpty()){
                    if(mGetTechnologyQrResponse.getTechnologyId() == 1){
                        techNameTv.setText("BNB Smart Chain" + " ("+techCode+")");
                    }else if(mGetTechnologyQrResponse.getTechnologyId() == 2){
                        techNameTv.setText("TRON NETWORK"+" ("+techCode+")");
                    }else{
                        techNameTv.setText(techCode);
                    }
                }else if(technologyName != null && !technologyName.isEmpty()){
                    if(mGetTechnologyQrResponse.getTechnologyId() == 1){
                        techNameTv.setText("BNB Smart Chain" + " ("+technologyName+")");
                    }else{
                        techNameTv.setText(""+technologyName);
                    }
                }else {
                    if(mGetTechnologyQrResponse.getTechnologyId() == 1){
                        techNameTv.setText("BNB Smart Chain (BEP20)");
                    }else if(mGetTechnologyQrResponse.getTechnologyId() == 2){
                        techNameTv.setText("TRON Network (TRC20)");
                    }else{
                        techNameTv.setText("");
                    }
                }
            }
            setAddressData();
        } else {
            loader.show();
        }
    }

    /**
     * Reuses the cached PNG when one exists for this key, otherwise renders a new QR on a worker
     * thread; if any step throws, the save and share buttons are hidden.
     */
    void setAddressData() {
        try {
            addressTv.setText(depositAddress);
            history.setVisibility(View.VISIBLE);
            File qrImage = getQRImage();
            if (qrImage != null) {
                try {
                    // If loading the cached file throws, the QR is rendered again from the
                    // address, as if no cache existed.
                    qRIv.setImageURI(Uri.fromFile(qrImage));
                    downloadBtn.setVisibility(View.VISIBLE);
                    shareBtn.setVisibility(View.VISIBLE);
                    // Polling starts only once the QR is visible, whether it came from the cache
                    // or from a new render.
                    if(isAutoDeposit) getBalanceStatus();
                } catch (Exception e) {
                    loaderView.setVisibility(View.VISIBLE);
                    // Encoding and the pixel loop run off the main thread; CreateQRCode posts its
                    // own UI updates, and this thread then hides the spinner.
                    new Thread(() -> {
                        Map<EncodeHintType, Object> mEncodeHintTypeObjectMap = new HashMap<>();
                        // High error correction with a one module quiet zone around the code.
                        mEncodeHintTypeObjectMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
                        mEncodeHintTypeObjectMap.put(EncodeHintType.MARGIN, 1);
                        CreateQRCode(depositAddress, "UTF-8", mEncodeHintTypeObjectMap, width, width);
                        runOnUiThread(() -> {
                            loaderView.setVisibility(View.GONE);
                        });
                    }).start();
                }
            } else {
                loaderView.setVisibility(View.VISIBLE);
                new Thread(()->{
                    Map<EncodeHintType, Object> mEncodeHintTypeObjectMap = new HashMap<>();
                    mEncodeHintTypeObjectMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
                    mEncodeHintTypeObjectMap.put(EncodeHintType.MARGIN, 1);
                    CreateQRCode(depositAddress, "UTF-8", mEncodeHintTypeObjectMap, width, width);
                    runOnUiThread(() -> {
                        loaderView.setVisibility(View.GONE);
                    });
                }).start();
            }
        } catch (Exception e) {
            downloadBtn.setVisibility(View.GONE);
            shareBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on a worker thread. Builds the QR bit matrix, turns it into an ARGB bitmap, posts it to
     * the screen and then caches it as a PNG. Width and height are passed to encode in that order,
     * and the callers use the same value for both. Any failure, such as an unsupported charset or
     * an encoding error, hides the save and share buttons.
     */
    public void CreateQRCode(String qrCodeData, String charset, Map hintMap, int qrCodeHeight, int qrCodeWidth) {
        try {
            MultiFormatWriter mMultiFormatWriter = new MultiFormatWriter();
            // Round-trips the data through the named charset before encoding; for an address made
            // of plain ASCII characters the text does not change.
            BitMatrix mBitMatrix = mMultiFormatWriter.encode(new String(qrCodeData.getBytes(charset), charset), BarcodeFormat.QR_CODE, qrCodeWidth, qrCodeHeight, hintMap);
            int mWidth = mBitMatrix.getWidth();
            int mHeight = mBitMatrix.getHeight();
            int[] pixels = new int[mWidth * mHeight];
            // Row major fill: pixel (x, y) goes to index y times width plus x, so in an 810 wide
            // matrix x 3, y 2 lands at 1623.
            for (int y = 0; y < mHeight; y++) {
                int offset = y * mWidth;
                for (int x = 0; x < mWidth; x++) {
                    // Set modules take the accent color from resources and unset ones are white.
                    pixels[offset + x] = mBitMatrix.get(x, y) ? ResourcesCompat.getColor(getResources(), R.color.colorAccentAlpha_1, null) : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, mWidth, 0, 0, mWidth, mHeight);
            // View changes and the polling start must run on the UI thread, so they are posted
            // there from the worker.
            runOnUiThread(() -> {
                qRIv.setImageBitmap(bitmap);
                downloadBtn.setVisibility(View.VISIBLE);
                shareBtn.setVisibility(View.VISIBLE);
                if(isAutoDeposit) getBalanceStatus();
            });
            // Saved after the display is posted, still on the worker thread, so the next visit
            // with the same key finds the file and skips rendering.
            saveQRImage(bitmap);
        } catch (Exception ex) {
            this.runOnUiThread(() -> {
                downloadBtn.setVisibility(View.GONE);
                shareBtn.setVisibility(View.GONE);
            });
        }
    }

    // Re-checks the auto deposit balance after 10 seconds, while the screen is open. A pending
    // check is replaced, so the cached reply and the server's start a single chain of checks.
    void apiWithTime(){
        // Stops the chain once the activity is destroyed, since the balance check call itself is
        // never cancelled and its callback could still schedule another run.
        if (isDestroyed()) return;
        if(mHandler != null && mRunnable != null){
            mHandler.removeCallbacks(mRunnable);
            mHandler.postDelayed(mRunnable,10000);
        }else{
            // The first call creates one Runnable and one main looper Handler, and later calls
            // reuse them.
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    getBalanceStatus();
                }
            };
            mHandler = new Handler(Looper.getMainLooper());
            mHandler.postDelayed(mRunnable,10000);
        }
    }

    /**
     * Asks the server whether the auto deposit for currencyId has landed. While a VPN is detected
     * it only shows a dialog and schedules nothing, so polling stops there. Success ends polling;
     * any other reply, an empty body or a network failure schedules another check 10 seconds
     * later.
     */
    void getBalanceStatus() {
        try{
            if (ApiFintechUtilMethods.INSTANCE.isVpnConnected(this)) {
                mCustomAlertDialog.showVpnEnableDialog();
            } else {
                ApiClient.getClient().create(NetworkingEndPointInterface.class).CheckBalanceForAutoDeposit(
                        new FindUserDetailsByIdRequest(
                                new BasicRequest(userId, mLoginDataResponse.getData().getLoginTypeID(), ApplicationConstant.INSTANCE.APP_ID,
                                        deviceId, "", ApiFintechUtilMethods.VERSION,deviceSerialNum, mLoginDataResponse.getData().getSessionID(), mLoginDataResponse.getData().getSession()), currencyId + "")).enqueue(new Callback<CheckDepositBalanceResponse>() {
                    @Override
                    public void onResponse(Call<CheckDepositBalanceResponse> call, Response<CheckDepositBalanceResponse> response) {
                        try{
                            if (response != null) {
                                if (response.body() != null) {
                                    CheckDepositBalanceResponse body = response.body();
                                    // Status 1 cancels any pending check before showing the
                                    // success dialog, so no further request is made.
                                    if (body.getStatuscode() == 1) {
                                        if (mHandler != null && mRunnable != null) mHandler.removeCallbacks(mRunnable);
                                        showSuccessDialog("Deposit is successfully completed",true);
                                    } else{
                                        // A gas fee error shows the failure styled dialog but
                                        // still schedules the next check; showSuccessDialog
                                        // ignores calls while a dialog is open, so repeats do not
                                        // stack.
                                        if(body.getMsg() != null && body.getMsg().toLowerCase().contains("insufficient funds for gas"))
                                            showSuccessDialog("Please deposit BNB of $2 to the below address to complete your wallet top-up request.",false);
                                        apiWithTime();
                                    }
                                } else apiWithTime();
                            }
                        }catch (Exception ignore){}
                    }
                    @Override
                    public void onFailure(Call<CheckDepositBalanceResponse> call, Throwable t) {
                        // Network failures retry on the same 10 second timer as non-success
                        // replies.
                        apiWithTime();
                    }
                });
            }
        }catch (Exception ignore){}
    }

    @Override
    protected void onDestroy() {
        // Removes any queued balance check and cancels an address request that is still running; a
        // balance check already in flight is stopped from rescheduling by the isDestroyed guard in
        // apiWithTime.
        if (mHandler != null && mRunnable != null)mHandler.removeCallbacks(mRunnable);
        if (callGenrateQr != null)callGenrateQr.cancel();
        super.onDestroy();
    }

    public Bitmap mergeBitmaps(Bitmap logo, Bitmap qrCode) {
        Bitmap combined = Bitmap.createBitmap(qrCode.getWidth(), qrCode.getHeight(), qrCode.getConfig());
        Canvas canvas = new Canvas(combined);
        canvas.drawBitmap(qrCode, new Matrix(), null);
        int left = (canvas.getWidth() - logo.getWidth()) / 2;
        int top = (canvas.getHeight() - logo.getHeight()) / 2;
        canvas.drawBitmap(logo, left, top, null);
        return combined;
    }

    /**
     * Copies the address as plain text; any error is ignored, so no toast appears in that case.
     */
    private void setClipboard(String toCopy) {
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("Share Link", toCopy));
            Toast.makeText(this, "Address Copied to clipboard", Toast.LENGTH_LONG).show();
        } catch (Exception ignore) {
        }
    }

    /**
     * The storage permission checked depends on the platform: API 33 and later need
     * READ_MEDIA_IMAGES, older versions WRITE_EXTERNAL_STORAGE. A missing permission starts the
     * request, and a grant comes back here through onRequestPermissionsResult.
     */
    public void shareit() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if ((ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED)) {
                mRunTimePermissionCheck.checkStoragePermission(this);
            } else {
                getBitmap();
            }
        }else {
            if ((ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                mRunTimePermissionCheck.checkStoragePermission(this);
            } else {
                getBitmap();
            }
        }
    }

    /**
     * The drawing cache must be enabled before reading the snapshot, and it is disabled only after
     * saveImage has written the bitmap, because disabling it releases the cached bitmap.
     */
    void getBitmap() {
        shareView.setDrawingCacheEnabled(true);
        Bitmap bitmap = shareView.getDrawingCache();
        saveImage(isDownload, bitmap);
        shareView.setDrawingCacheEnabled(false);
    }

    /**
     * Returns the cached QR file, for example cache dir/QR IMAGE/app
     * name/QR_IMAGE_AB12_USDT_2_5.png, or null when it does not exist so the caller renders a new
     * one.
     */
    private File getQRImage() {
        File myDir = new File(getCacheDir().toString() + "/QR IMAGE/"
                + getString(R.string.app_name) + "/QR_IMAGE_"+sharedPrefKey+".png");
        if (myDir.exists())
            return myDir;
        return null;
    }

    /**
     * Creates the folder tree first; if the file cannot be opened the error is only printed and
     * nothing is cached, so the next visit renders again.
     */
    private void saveQRImage(Bitmap bitmap) {
        File dir = new File(getCacheDir().toString() + "/QR IMAGE/"
                + getString(R.string.app_name));
        if (!dir.exists())
            dir.mkdirs();
        String fileName = "QR_IMAGE_"+sharedPrefKey+".png";
        File file = new File(dir, fileName);
        try {
            saveImageToStream(bitmap, new FileOutputStream(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * On Android 11 and later the image is inserted into MediaStore with IS_PENDING set, so it
     * stays hidden until fully written, and then the flag is cleared. Older versions write
     * QR_CODE.png directly, overwriting the previous one each time, and share it through the
     * app's FileProvider.
     */
    private void saveImage(boolean isDownload, Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            final ContentValues contentValues = contentValues();
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, "Pictures/" + getString(R.string.app_name));
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, true);
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, "QR_CODE");
            // A null uri from the insert means nothing is written, and no toast or share follows.
            final Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            if (uri != null) {
                try {
                    saveImageToStream(bitmap, getContentResolver().openOutputStream(uri));
                    contentValues.put(MediaStore.MediaColumns.IS_PENDING, false);
                    getContentResolver().update(uri, contentValues, null, null);
                    if (isDownload) {
                        Toast.makeText(this, "Successfully Download", Toast.LENGTH_SHORT).show();
                        MediaScannerConnection.scanFile(this, new String[]{uri.getPath()}, new String[]{"image/png"}, null
                        );
                    } else sendMail(uri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            File dir = new File(Environment.getExternalStorageDirectory().toString() + "/Pictures/" + getString(R.string.app_name));
            if (!dir.exists())
                dir.mkdirs();
            File file = new File(dir, "QR_CODE.png");
            try {
                saveImageToStream(bitmap, new FileOutputStream(file));
                if (isDownload) {
                    ContentValues values = new ContentValues();
                    // On older versions the file path is registered in the DATA column so the
                    // gallery can list the new image.
                    values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    Toast.makeText(this, "Successfully Download", Toast.LENGTH_SHORT).show();
                    MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, new String[]{"image/png"}, null
                    );
                } else sendMail(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared image metadata: DATE_ADDED is in seconds and DATE_TAKEN in milliseconds, so 5,000 ms
     * gives 5 in the first column and 5000 in the second; DATE_TAKEN is set only on API 29 and
     * later.
     */
    private ContentValues contentValues() {
        final ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        }
        return values;
    }

    /**
     * A null stream, as openOutputStream can return, is skipped. PNG is lossless, so the quality
     * value of 100 does not change the output, and the stream is closed after a successful
     * compress.
     */
    private void saveImageToStream(Bitmap bitmap, OutputStream outputStream) {
        if (outputStream != null) {
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.close();
            } catch (IOException ignore) {
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the system chooser for any app that accepts an image/png send, with a fixed subject
     * and text; it is not limited to mail apps.
     */
    public void sendMail(Uri path) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "QR CODE");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "QR CODE");
        emailIntent.setType("image/png");
        emailIntent.putExtra(Intent.EXTRA_STREAM, path);
        startActivity(Intent.createChooser(emailIntent, "Share via..."));
    }

    /**
     * Returns at once while a dialog is already showing, so repeated polling results never stack
     * dialogs. isSuccess picks the check mark or the failure icon, and the close button dismisses
     * the dialog.
     */
    void showSuccessDialog(String msg,boolean isSuccess){
        if(dialogInfo != null && dialogInfo.isShowing()) return;
        View dView = getLayoutInflater().inflate(R.layout.dialog_deposit, null);
        View closeBtn = dView.findViewById(R.id.closeBtn);
        TextView msgTv = dView.findViewById(R.id.msg);
        ImageView iv = dView.findViewById(R.id.ivImage);
        msgTv.setText(msg);
        if(isSuccess){
            iv.setImageResource(R.drawable.ic_check_mark);
        }else {
            iv.setImageResource(R.drawable.failure_icon);
        }
        dialogInfo = new Dialog(this,R.style.Theme_AppCompat_Light_Dialog_MinWidth);
        dialogInfo.setContentView(dView);
        // The transparent window background lets the inflated layout's own shape show instead of
        // the default dialog frame.
        dialogInfo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        closeBtn.setOnClickListener((v)->dialogInfo.dismiss());
        dialogInfo.show();
    }

    public void GetCryptoBalanceApi(ProgressBar loader, TextView textView, TextView usdText, String coinUniqueKey, int cryptoId, int pos) {
        if(textView.getText().length() <= 1) loader.setVisibility(View.VISIBLE);
        ApiNetworkingUtilMethods.INSTANCE.getCryptoBalance(this, null, cryptoId, mLoginDataResponse, deviceId, deviceSerialNum, this.loader, false, mCustomAlertDialog, mAppPreferences, mGetCryptoBalanceResponse -> {
            if (textView != null) {
                if(mGetCryptoBalanceResponse != null && mGetCryptoBalanceResponse.getData() != null){
                    cryptoBalanceList.get(pos).setBalance(mGetCryptoBalanceResponse.getData().getBalance());
                    cryptoBalanceList.get(pos).setBalanceInUSDT(mGetCryptoBalanceResponse.getData().getBalanceInUSDT());
                    textView.setText(Utility.INSTANCE.formatedAmountNinePlace(""+mGetCryptoBalanceResponse.getData().getBalance()));
                }
                if(mGetCryptoBalanceResponse.getData().getBalanceInUSDT() > 0){
                    usdText.setVisibility(View.VISIBLE);
                    usdText.setText("$ "+Utility.INSTANCE.formatedAmountNinePlace(""+mGetCryptoBalanceResponse.getData().getBalanceInUSDT()));
                }else{
                    usdText.setVisibility(View.GONE);
                }
            }
            loader.setVisibility(View.GONE);
        });
    }

    /**
     * Refreshes one balance row from the server; the views change only when the reply and its data
     * are present, so cached figures stay on an empty reply.
     */
    private void GetCryptoBalanceApi(int cryptoId, TextView bal, TextView balDollar) {
        ApiNetworkingUtilMethods.INSTANCE.getCryptoBalance(this, null, cryptoId, mLoginDataResponse, deviceId, deviceSerialNum, loader, false, mCustomAlertDialog, mAppPreferences, mGetCryptoBalanceResponse -> {
            if(mGetCryptoBalanceResponse != null && mGetCryptoBalanceResponse.getData() != null){
                bal.setText(Utility.INSTANCE.formatedAmountNinePlace(""+mGetCryptoBalanceResponse.getData().getBalance()));
                balDollar.setText("$ "+Utility.INSTANCE.formatedAmountNinePlace(""+mGetCryptoBalanceResponse.getData().getBalanceInUSDT()));
            }
        });
    }


    /**
     * Hands the result to the permission helper, which calls shareit again on a grant; shareit
     * then reads the isDownload value set by the button that was tapped.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mRunTimePermissionCheck.onRequestPermissionsResult(this, requestCode, permissions, grantResults, permission -> shareit());
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The action bar up arrow, enabled in onCreate, acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
