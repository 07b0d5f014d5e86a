/*
 * Lets the user move funds from one wallet into a chosen coin, optionally to an external address
 * typed in or scanned from a QR code. onCreate posts all setup to the main looper: it reads the
 * intent extras, then findViews wires the coin picker, the two mirrored amount fields that convert
 * through livePrice (fetched by GetLiveRateApi), the OTP radio group and the submit button.
 * submitForm picks an OTP path by OTPType (email OTP through OTPSendApi, a Google Authenticator
 * code dialog, or none), and each path ends in WithdrawalRequestApi. A success reloads the short
 * withdrawal report (HitReprotApi, then dataParse or setInfoHideShow) and the wallet balances, and
 * shows a receipt dialog that can be saved as a PNG and shared. The fields OTPType, toCurrencyId,
 * livePrice and the two converted amounts are shared by the listeners and callbacks.
 */
package com.melvevia.sv.digitalpay.Networking.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melvevia.sv.digitalpay.Api.Fintech.Object.AllowedWalletToCrypto;
import com.melvevia.sv.digitalpay.Api.Fintech.Request.BasicRequest;
import com.melvevia.sv.digitalpay.Api.Fintech.Response.BalanceResponse;
import com.melvevia.sv.digitalpay.Api.Fintech.Response.BasicResponse2;
import com.melvevia.sv.digitalpay.Api.Fintech.Response.LoginResponse;
import com.melvevia.sv.digitalpay.Api.Networking.Response.GAuthResponse;
import com.melvevia.sv.digitalpay.Api.Networking.Response.GetLiveRateResponse;
import com.melvevia.sv.digitalpay.ApiHits.ApiClient;
import com.melvevia.sv.digitalpay.ApiHits.ApiFintechUtilMethods;
import com.melvevia.sv.digitalpay.ApiHits.ApiNetworkingUtilMethods;
import com.melvevia.sv.digitalpay.ApiHits.ApplicationConstant;
import com.melvevia.sv.digitalpay.ApiHits.NetworkingEndPointInterface;
import com.melvevia.sv.digitalpay.Fintech.Dashboard.Adapter.WalletBalanceAdapter;
import com.melvevia.sv.digitalpay.Fintech.UpiPayment.Activity.QRScanActivity;
import com.melvevia.sv.digitalpay.Networking.Adapter.WalletOrCryptoReportNetworkingAdapter;
import com.melvevia.sv.digitalpay.R;
import com.melvevia.sv.digitalpay.Util.AppPreferences;
import com.melvevia.sv.digitalpay.Util.CustomAlertDialog;
import com.melvevia.sv.digitalpay.Util.CustomLoader;
import com.melvevia.sv.digitalpay.Util.DropdownDialog.DropDownDialog;
import com.melvevia.sv.digitalpay.Util.Utility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements TextToSpeech.OnInitListener so the engine created in onCreate reports readiness to
 * onInit, which releases any validation message queued before the engine was ready.
 */
public class WalletBlockChainTransferNetworkingActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {


    /**
     * Request codes for startActivityForResult; onActivityResult matches them to tell the
     * authenticator setup result apart from the QR scan result.
     */
    private int INTENT_GOOGLE_AUTH = 7102, INTENT_SCAN = 4234;
    private TextView fromWallet;
    private int fromWalletId;
    private String fromWalletName;
    private int walletCurrencySymbolId;
    private String walletCurrencySymbol;
    /**
     * Balance data passed in by the caller; showBalanceData falls back to cached or freshly
     * fetched balances when this is null or empty, and a successful withdrawal replaces it.
     */
    BalanceResponse balanceResponse;
    /**
     * Coins this wallet may transfer to; it can be null if the caller passed no
     * "WalletToCryptoList" extra, so every use checks for null and for size first.
     */
    private ArrayList<AllowedWalletToCrypto> walletToCryptoList = new ArrayList<>();
    private AppPreferences mAppPreferences;
    private CustomLoader loader;
    private CustomAlertDialog mCustomAlertDialog;
    private DropDownDialog mDropDownDialog;
    private LoginResponse mLoginDataResponse;
    private String deviceId, deviceSerialNum;
    private boolean isGoogle2FAEnable;
    private Dialog responseDialog;
    private TextView coinTv, coinTitle;
    ImageView coinIcon;
    RadioGroup radioGroupOTP;
    /**
     * OTPType selects the verification path in submitForm: 0 sends no OTP, 1 uses the emailed OTP,
     * 2 uses a Google Authenticator code. selectedCoinPosition stays -1 until the dropdown picks a
     * coin and is passed back so the dropdown can mark the current choice.
     */
    private int OTPType, selectedCoinPosition = -1;
    private GAuthResponse mGAuthResponse;
    View coinConvertValueView;
    TextView convertAmountTitle, currentRTC;
    TextView totalAmountTitle;
    private String intentAddress;
    private AppCompatEditText totalAmount, addressEt;
    private AppCompatTextView register;
    View scanIv;

    private AppCompatEditText amountConvert;
    RecyclerView recyclerView;
    /**
     * livePrice is the wallet-currency price of one unit of the target coin as returned by
     * GetLiveRateApi, and stays 0 until that call answers. convertedAmountDoller is the amount in
     * the wallet currency and convertedAmountRTC the matching coin amount; the two text watchers
     * keep them in step.
     */
    private double livePrice, convertedAmountDoller, convertedAmountRTC;
    View addressTitle;
    RecyclerView recyclerReportView;
    public View loaderView;
    public View noDataView, noNetworkView;
    public View retryBtn;
    TextView errorMsg;
    /**
     * Symbol id of the coin picked as the transfer target; it is sent with the withdrawal and the
     * live-rate request, and compared with walletCurrencySymbolId to decide whether conversion is
     * needed.
     */
    private int toCurrencyId;
    private CountDownTimer countDownTimer;
    private boolean isTTSInit;
    private TextToSpeech textToSpeech;
    /**
     * Backing list handed to mAdapterWalletReport by reference; dataParse and setInfoHideShow
     * change it in place and then notify the adapter, so it must not be replaced by a new list.
     */
    ArrayList<WalletCryptoReport> transactionsObjects = new ArrayList<>();
    WalletOrCryptoReportNetworkingAdapter mAdapterWalletReport;
    /**
     * Last validation message to speak. It is kept here so onInit can still speak it if the user
     * submitted before the text-to-speech engine finished starting.
     */
    private String msgSpeak = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is configured before the deferred block, so the up arrow is present as
        // soon as the activity starts.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Everything below runs in a later main-thread message, after onCreate has returned. Until
        // it runs, the layout is not set and all view fields, loader, preferences and login data
        // are still null.
        new Handler(Looper.getMainLooper()).post(() -> {
            setContentView(R.layout.activity_networking_transfer_wallet_blockchaiin);
            balanceResponse = getIntent().getParcelableExtra("BalanceData");
            fromWalletId = getIntent().getIntExtra("FromWalletId", 0);
            fromWalletName = getIntent().getStringExtra("FromWallet");
            walletCurrencySymbolId = getIntent().getIntExtra("CurrencySymbolId", 0);
            walletCurrencySymbol = getIntent().getStringExtra("CurrencySymbol");
            // Replaces the empty default list with the intent's list, which may be null; findViews
            // handles the null case by showing the coin field with a dropdown that only shows a
            // toast.
            walletToCryptoList = getIntent().getParcelableArrayListExtra("WalletToCryptoList");
            loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar);
            mCustomAlertDialog = new CustomAlertDialog(this);
            mAppPreferences = ApiFintechUtilMethods.INSTANCE.getAppPreferences(this);
            mLoginDataResponse = ApiFintechUtilMethods.INSTANCE.getLoginResponse(mAppPreferences);
            deviceId = ApiFintechUtilMethods.INSTANCE.getDeviceId(mAppPreferences);
            deviceSerialNum = ApiFintechUtilMethods.INSTANCE.getSerialNumber(mAppPreferences);
            mDropDownDialog = new DropDownDialog(this);
            // Engine start-up is asynchronous; onInit is called later with the result, and
            // playVoice does nothing until then.
            textToSpeech = new TextToSpeech(this, this);
            isGoogle2FAEnable = mAppPreferences.getBoolean(getString(R.string.user_google_2fa_enable));
            // findViews must run before HitReprotApi and showBalanceData, because both write into
            // the report list, loader view and balance RecyclerView that it looks up.
            findViews();
            HitReprotApi(this);

            showBalanceData();
        });

    }


    private void findViews() {
        fromWallet = findViewById(R.id.fromWallet);
        fromWallet.setText("" + fromWalletName);
        totalAmountTitle = findViewById(R.id.totalAmountTitle);
        convertAmountTitle = findViewById(R.id.convertAmountTitle);
        coinTitle = findViewById(R.id.coinTitle);
        coinConvertValueView = findViewById(R.id.coinConvertValueView);
        coinIcon = findViewById(R.id.coinIcon);
        coinTv = findViewById(R.id.coinTv);
        addressEt = findViewById(R.id.addressEt);
        scanIv = findViewById(R.id.scanIv);
        addressTitle = findViewById(R.id.addressTitle);
        currentRTC = findViewById(R.id.currentRTC);
        totalAmount = findViewById(R.id.totalAmount);
        amountConvert = findViewById(R.id.amountConvert);
        register = findViewById(R.id.register);
        radioGroupOTP = findViewById(R.id.radioGroupOTP);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerReportView = findViewById(R.id.recyclerReportView);
        recyclerReportView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built once here around transactionsObjects; later report loads only
        // change that list and call notifyDataSetChanged.
        mAdapterWalletReport = new WalletOrCryptoReportNetworkingAdapter(transactionsObjects, this, false);
        recyclerReportView.setAdapter(mAdapterWalletReport);
        loaderView = findViewById(R.id.loaderView);
        noDataView = findViewById(R.id.noDataView);
        noNetworkView = findViewById(R.id.networkErrorView);
        retryBtn = findViewById(R.id.retryBtn);
        errorMsg = findViewById(R.id.errorMsg);
        errorMsg.setText("You don't have any transactions.");
        totalAmountTitle.setText("Amount (" + walletCurrencySymbol + ")");

        // Opens the QR scanner for a result; the scanned address comes back in the "Address" extra
        // and onActivityResult copies it into addressEt.
        scanIv.setOnClickListener(view -> {
            startActivityForResult(new Intent(this, QRScanActivity.class).
                    putExtra("BalanceData", balanceResponse)
                    .putExtra("FromWalletId", fromWalletId)
                    .putExtra("OpTypeId", 0)
                    .putExtra("FromWallet", fromWalletName).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), INTENT_SCAN);
        });
        // Choosing a coin sets toCurrencyId and OTPType, shows the OTP choice when the coin needs
        // a second factor, and shows the address input and scanner when the coin allows an
        // external address. The conversion field and a live-rate fetch are used only when the coin
        // differs from the wallet's own currency.
        coinTv.setOnClickListener(view -> {
            if (walletToCryptoList != null && walletToCryptoList.size() > 0) {
                // The current selection index is passed so the popup can mark it; the callback
                // returns the new position and the chosen list item.
                mDropDownDialog.showDropDownPopup(view, selectedCoinPosition, 1, walletToCryptoList, (position, data) -> {
                    selectedCoinPosition = position;
                    coinTv.setText("" + data.getSymbolName());
                    toCurrencyId = data.getSymbolId();
                    if (data.isIsdoubbleFactor()) {
                        // Starting at 1 matches the email radio button being the default choice;
                        // the radio listener may switch it to 2 later.
                        OTPType = 1;
                        radioGroupOTP.setVisibility(View.VISIBLE);
                    } else {
                        OTPType = 0;
                        radioGroupOTP.setVisibility(View.GONE);
                    }
                    if (data.isExternalAddress()) {
                        addressTitle.setVisibility(View.VISIBLE);
                        addressEt.setVisibility(View.VISIBLE);
                        scanIv.setVisibility(View.VISIBLE);
                    } else {
                        addressTitle.setVisibility(View.GONE);
                        addressEt.setVisibility(View.GONE);
                        scanIv.setVisibility(View.GONE);
                    }
                    // When source and target currency are the same there is nothing to convert, so
                    // the conversion field is hidden and no rate is fetched; livePrice keeps
                    // whatever value it had before.
                    if (walletCurrencySymbolId == toCurrencyId) {
                        amountConvert.setVisibility(View.GONE);
                        convertAmountTitle.setVisibility(View.GONE);
                    } else {
                        amountConvert.setVisibility(View.VISIBLE);
                        convertAmountTitle.setVisibility(View.VISIBLE);
                        convertAmountTitle.setText("Convert Amount (" + data.getSymbol() + ")");
                        Glide.with(this).load(data.getImage())
                                .apply(ApiFintechUtilMethods.INSTANCE.getRequestOption_With_Placeholder())
                                .into(coinIcon);

                        GetLiveRateApi();
                    }
                });
            } else {
                Toast.makeText(this, "Coin is not available", Toast.LENGTH_SHORT).show();
            }
        });
        // With more than one coin the user must choose from the dropdown. With exactly one, it is
        // selected automatically using the same rules as the dropdown callback. With none, the
        // field still shows an arrow, but tapping it only shows the "Coin is not available" toast.
        if (walletToCryptoList != null && walletToCryptoList.size() > 0) {
            if (walletToCryptoList.size() > 1) {
                coinTitle.setVisibility(View.VISIBLE);
                coinTv.setVisibility(View.VISIBLE);
                TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(coinTv, null, null, ContextCompat.getDrawable(this, R.drawable.ic_arrow_drop_down), null);
            } else {
                coinTv.setText("" + walletToCryptoList.get(0).getSymbolName());
                toCurrencyId = walletToCryptoList.get(0).getSymbolId();
                if (walletToCryptoList.get(0).isIsdoubbleFactor()) {
                    OTPType = 1;
                    radioGroupOTP.setVisibility(View.VISIBLE);
                } else {
                    OTPType = 0;
                    radioGroupOTP.setVisibility(View.GONE);
                }

                if (walletToCryptoList.get(0).isExternalAddress()) {
                    addressTitle.setVisibility(View.VISIBLE);
                    addressEt.setVisibility(View.VISIBLE);
                    scanIv.setVisibility(View.VISIBLE);
                } else {
                    addressTitle.setVisibility(View.GONE);
                    addressEt.setVisibility(View.GONE);
                    scanIv.setVisibility(View.GONE);
                }
                coinTitle.setVisibility(View.VISIBLE);
                coinTv.setVisibility(View.VISIBLE);
                TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(coinTv, null, null, null, null);
                // setOnClickListener above makes the view clickable again, so this call has to
                // come after it to stop the dropdown from opening when there is only one coin.
                coinTv.setClickable(false);
                if (walletCurrencySymbolId == toCurrencyId) {
                    amountConvert.setVisibility(View.GONE);
                    convertAmountTitle.setVisibility(View.GONE);
                } else {
                    amountConvert.setVisibility(View.VISIBLE);
                    convertAmountTitle.setVisibility(View.VISIBLE);
                    convertAmountTitle.setText("Convert Amount (" + walletToCryptoList.get(0).getSymbol() + ")");
                    Glide.with(this).load(walletToCryptoList.get(0).getImage())
                            .apply(ApiFintechUtilMethods.INSTANCE.getRequestOption_With_Placeholder())
                            .into(coinIcon);

                    GetLiveRateApi();
                }
            }
        } else {
            coinTitle.setVisibility(View.VISIBLE);
            coinTv.setVisibility(View.VISIBLE);
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(coinTv, null, null, ContextCompat.getDrawable(this, R.drawable.ic_arrow_drop_down), null);
        }


        // The two amount fields update each other. The isFocused checks stop a loop: the setText
        // made by one watcher fires the other field's watcher, which returns at once because that
        // field does not have focus.
        totalAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (totalAmount.isFocused()) {
                    if (editable.length() > 0) {
                        try {
                            // Text that starts a number but does not parse yet, such as ".",
                            // counts as 0 rather than failing.
                            convertedAmountDoller = Double.parseDouble(editable.toString());
                        } catch (NumberFormatException nfe) {
                            convertedAmountDoller = 0.0;
                        }
                        // Wallet amount divided by price gives the coin amount, for example 100 /
                        // 2.5 = 40. Before a rate arrives livePrice is 0, so the result is
                        // Infinity (or NaN for 0 / 0) and the field is cleared instead.
                        convertedAmountRTC = convertedAmountDoller / livePrice;
                        if (Double.isNaN(convertedAmountRTC) || Double.isInfinite(convertedAmountRTC)) {
                            amountConvert.setText("");
                        } else
                            amountConvert.setText(Utility.INSTANCE.formatedAmountNinePlace("" + convertedAmountRTC));
                    } else {
                        amountConvert.setText("");
                        // Clearing the amount also resets the coin amount, so a stale value cannot
                        // be reused by a later rate update.
                        convertedAmountRTC = 0.0;
                    }
                }
            }
        });
        amountConvert.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (amountConvert.isFocused()) {
                    if (editable.length() > 0) {
                        try {
                            convertedAmountRTC = Double.parseDouble(editable.toString());
                        } catch (NumberFormatException nfe) {
                            convertedAmountRTC = 0.0;
                        }
                        // Coin amount times price gives the wallet amount, for example 40 * 2.5 =
                        // 100. With no rate yet this gives 0, and that 0 is written into the
                        // amount field.
                        convertedAmountDoller = livePrice * convertedAmountRTC;
                        totalAmount.setText(Utility.INSTANCE.formatedAmountNinePlace("" + convertedAmountDoller));
                    } else {
                        totalAmount.setText("");
                        convertedAmountDoller = 0.0;
                    }
                }
            }
        });


        // Choosing email sets OTPType to 1. Choosing the authenticator sets 2 only when Google 2FA
        // is already enabled. Otherwise the selection falls back to email and the user is offered
        // setup, which starts OTPSendApi with isForGAuth true.
        radioGroupOTP.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.emailOtp) {
                OTPType = 1;
            } else {
                if (isGoogle2FAEnable) {
                    OTPType = 2;
                } else {
                    // check() fires this listener again with emailOtp, which sets OTPType back to
                    // 1 before the dialog appears.
                    radioGroupOTP.check(R.id.emailOtp);
                    mCustomAlertDialog.showTwoBtnDialogWithCallBack("Error!", "Your Google Authenticator is not enable", "Enable", "Cancel", true, () -> OTPSendApi(this, null, null, true));
                }
            }
        });

        // Opens the full withdrawal report for this wallet, while this screen only lists the first
        // ten entries.
        findViewById(R.id.viewMore).setOnClickListener(view -> {
            startActivity(new Intent(this, WalletOrCryptoReportNetworkingActivity.class).putExtra("Title", "Withdrawal Report").putExtra("WalletOrCurrencyId", fromWalletId).putExtra("IsFromCrypto", false));
        });
        // Retrying reruns the whole report request, including the VPN and network checks.
        retryBtn.setOnClickListener(view -> {
            HitReprotApi(this);
        });
        register.setOnClickListener(view -> {
            submitForm();
        });
    }

    /**
     * Checks the fields in a fixed order and stops at the first problem. A missing coin or amount
     * is also spoken through playVoice; a missing address is only marked on the field. When all
     * checks pass, OTPType decides how the request is verified before it is sent.
     */
    void submitForm() {
        // The address is required only while its field is visible, that is, only for coins that
        // allow an external address.
        if (coinTv.getVisibility() == View.VISIBLE && coinTv.getText().toString().isEmpty()) {
            coinTv.setError("Please select coin");
            coinTv.requestFocus();
            msgSpeak = "Please select coin";
            playVoice();
            return;
        } else if (totalAmount.getText().toString().isEmpty()) {
            totalAmount.setError("Please enter amount");
            totalAmount.requestFocus();
            msgSpeak = "Please enter amount";
            playVoice();
            return;
        } else if (addressEt.getVisibility() == View.VISIBLE && addressEt.getText().toString().isEmpty()) {
            addressEt.setError("Please enter address");
            addressEt.requestFocus();
            return;
        } else {
            // 1 asks the server for an email OTP first, 2 collects an authenticator code in a
            // dialog, and any other value sends the withdrawal at once with an empty OTP and
            // reference 0.
            if (OTPType == 1)
                OTPSendApi(this, null, null, false);
            else if (OTPType == 2)
                ApiFintechUtilMethods.INSTANCE.openGAuthDialog(this, new ApiFintechUtilMethods.DialogOTPCallBack() {
                    @Override
                    public void onPositiveClick(String otp, TextView otpView, TextView closeText, Dialog mDialog) {
                        // An authenticator code needs no server-issued reference, so refId is 0;
                        // the dialog is passed on so it can be closed or kept open depending on
                        // the response.
                        WithdrawalRequestApi(otp, 0, OTPType, mDialog);
                    }

                    @Override
                    public void onResetCallback(String otp, TextView otpView, TextView closeText, Dialog mDialog) {

                    }
                });
            else
                WithdrawalRequestApi("", 0, OTPType, null);

        }
    }

    /**
     * Sends the withdrawal unless a VPN is active, in which case only a VPN dialog is shown.
     * Response statuscode 1 closes the OTP dialog, shows the receipt and reloads the report and
     * balances. -2 shows an error but leaves the OTP dialog open for another try. -3 closes it and
     * offers authenticator registration. Any other code closes it and shows the receipt dialog
     * with the failure.
     */
    void WithdrawalRequestApi(String otp, int refId, int OTPType, Dialog mDialog) {
        try {
            if (ApiFintechUtilMethods.INSTANCE.isVpnConnected(this)) {
                mCustomAlertDialog.showVpnEnableDialog();


            } else {

                loader.show();
                // The amount sent is the raw text of totalAmount in the wallet currency, not the
                // converted coin amount. The address text is sent even when its field is hidden,
                // in which case it is usually empty.
                ApiClient.getClient().create(NetworkingEndPointInterface.class).CryptoWithDrawal(new CryptoWithdrawalRequest(new BasicRequest(mLoginDataResponse.getData().getUserID(), mLoginDataResponse.getData().getLoginTypeID(), ApplicationConstant.INSTANCE.APP_ID, deviceId, "", ApiFintechUtilMethods.VERSION, deviceSerialNum, mLoginDataResponse.getData().getSessionID(), mLoginDataResponse.getData().getSession()), new CryptoWithdrawalRequest(addressEt.getText().toString(), otp, refId, OTPType, mLoginDataResponse.getData().getUserID(), totalAmount.getText().toString(), "2", toCurrencyId, fromWalletId))).enqueue(new Callback<BasicResponse2>() {
                    @Override
                    public void onResponse(Call<BasicResponse2> call, Response<BasicResponse2> response) {
                        if (response != null) {
                            try {


                                if (response.isSuccessful()) {
                                    if (response.body() != null) {
                                        BasicResponse2 data = response.body();
                                        // The loader is dismissed before checking the status, so
                                        // every statuscode path leaves it closed.
                                        if (loader != null && loader.isShowing()) {
                                            loader.dismiss();
                                        }
                                        if (data.getStatuscode() == 1) {
                                            if (mDialog != null && mDialog.isShowing()) {
                                                mDialog.dismiss();
                                            }

                                            showDialogResponse(data);
                                            HitReprotApi(WalletBlockChainTransferNetworkingActivity.this);
                                            // After a successful withdrawal, balances are fetched
                                            // again and the wallet list is rebuilt from the new
                                            // data.
                                            ApiFintechUtilMethods.INSTANCE.Balancecheck(WalletBlockChainTransferNetworkingActivity.this, null, mLoginDataResponse, deviceId, deviceSerialNum, mAppPreferences, null, callBackData -> {
                                                balanceResponse = callBackData;
                                                if (balanceResponse != null && balanceResponse.getBalanceData() != null && balanceResponse.getBalanceData().size() > 0) {
                                                    WalletBalanceAdapter mAdapterWallet = new WalletBalanceAdapter(WalletBlockChainTransferNetworkingActivity.this, balanceResponse.getBalanceData(), R.layout.adapter_wallet_balance);
                                                    recyclerView.setLayoutManager(new LinearLayoutManager(WalletBlockChainTransferNetworkingActivity.this));
                                                    recyclerView.setAdapter(mAdapterWallet);
                                                }

                                            });
                                        } else if (data.getStatuscode() == -2) {
                                            // The OTP dialog is not dismissed here, so the user
                                            // can correct the code in the same dialog.
                                            ApiNetworkingUtilMethods.INSTANCE.Error(WalletBlockChainTransferNetworkingActivity.this, "" + data.getMsg());
                                        } else if (data.getStatuscode() == -3) {
                                            if (mDialog != null && mDialog.isShowing()) {
                                                mDialog.dismiss();
                                            }
                                            mCustomAlertDialog.showTwoBtnDialogWithCallBack("Error!", "" + data.getMsg(), "Register", "Cancel", true, () -> {
                                                OTPSendApi(WalletBlockChainTransferNetworkingActivity.this, null, null, true);
                                            });
                                        } else {
                                            if (mDialog != null && mDialog.isShowing()) {
                                                mDialog.dismiss();
                                            }
                                            showDialogResponse(data);
                                        }
                                    } else {
                                        if (loader != null && loader.isShowing()) {
                                            loader.dismiss();

                                        }
                                        ApiNetworkingUtilMethods.INSTANCE.Error(WalletBlockChainTransferNetworkingActivity.this, getString(R.string.some_thing_error));
                                    }
                                } else {
                                    if (loader != null && loader.isShowing()) {
                                        loader.dismiss();
                                    }
                                    // A non-2xx HTTP reply passes its status code and message to
                                    // the shared error handler.
                                    ApiFintechUtilMethods.INSTANCE.apiErrorHandle(WalletBlockChainTransferNetworkingActivity.this, response.code(), response.message());
                                }

                            } catch (Exception e) {
                                if (loader != null && loader.isShowing()) {
                                    loader.dismiss();
                                }
                                ApiNetworkingUtilMethods.INSTANCE.Error(WalletBlockChainTransferNetworkingActivity.this, "" + e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BasicResponse2> call, Throwable t) {
                        try {
                            if (loader != null && loader.isShowing()) {
                                loader.dismiss();

                            }
                            // A message containing "No address associated with hostname" (a DNS
                            // failure) is shown as a network error; any other non-empty message is
                            // shown as is, and a null or empty one gets the generic error text.
                            if(t.getMessage() != null && !t.getMessage().isEmpty()){
                                if (t.getMessage().contains("No address associated with hostname")) {
                                    ApiNetworkingUtilMethods.INSTANCE.NetworkError(WalletBlockChainTransferNetworkingActivity.this);
                                } else {
                                    ApiNetworkingUtilMethods.INSTANCE.Error(WalletBlockChainTransferNetworkingActivity.this, t.getMessage());
                                }
                            }else {
                                ApiNetworkingUtilMethods.INSTANCE.Error(WalletBlockChainTransferNetworkingActivity.this, getString(R.string.some_thing_error));
                            }
                        } catch (IllegalStateException e) {
                            ApiNetworkingUtilMethods.INSTANCE.Error(WalletBlockChainTransferNetworkingActivity.this, e.getMessage());
                            if (loader != null && loader.isShowing()) {
                                loader.dismiss();

                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            if (loader != null && loader.isShowing()) {
                loader.dismiss();
            }
            // Covers exceptions thrown while building or queueing the request, for example when
            // login data is missing.
            ApiNetworkingUtilMethods.INSTANCE.Error(WalletBlockChainTransferNetworkingActivity.this, e.getMessage());
        }
    }

    /**
     * Fetches the rate of toCurrencyId against the wallet currency. The callback stores it in
     * livePrice, shows it with two decimals (2.5 shows as symbol followed by "2.50") and
     * recomputes the coin amount from any amount already typed, so the conversion field matches
     * the new rate.
     */
    public void GetLiveRateApi() {
        ApiNetworkingUtilMethods.INSTANCE.getLiveRateApi(this, null, toCurrencyId, walletCurrencySymbolId, mLoginDataResponse, deviceId, deviceSerialNum, loader, mCustomAlertDialog, (GetLiveRateResponse data) -> {
            livePrice = data.getLiveRate();
            currentRTC.setText(walletCurrencySymbol + " " + String.format("%.2f", data.getLiveRate()));
            coinConvertValueView.setVisibility(View.VISIBLE);
            if (totalAmount.getText().length() > 0) {
                try {
                    convertedAmountRTC = Double.parseDouble(totalAmount.getText().toString()) / livePrice;
                } catch (NumberFormatException nfe) {
                    // keep the previous converted amount
                }
                // A rate of 0 would give Infinity (or NaN for a 0 amount), so the conversion field
                // is cleared instead of showing such a value.
                if (Double.isNaN(convertedAmountRTC) || Double.isInfinite(convertedAmountRTC)) {
                    amountConvert.setText("");
                } else
                    amountConvert.setText(Utility.INSTANCE.formatedAmountNinePlace("" + convertedAmountRTC));
            }

        });
    }

    /**
     * Builds and shows the receipt dialog for a withdrawal result. If one is already on screen,
     * the call returns so only one is shown at a time. Each optional row is shown only when the
     * response holds a value for it.
     */
    private void showDialogResponse(BasicResponse2 data) {

        if (responseDialog != null && responseDialog.isShowing()) {
            return;
        }
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.dialog_networking_crypto_transfer, null);
        LinearLayout shareView = view.findViewById(R.id.shareView);
        View close = view.findViewById(R.id.closeIv);
        ImageView statusIcon = view.findViewById(R.id.statusIcon);
        TextView statusTv = view.findViewById(R.id.statusTv);
        TextView statusMsg = view.findViewById(R.id.statusMsg);

        TextView explorerTv = view.findViewById(R.id.explorer);
        TextView shareTv = view.findViewById(R.id.share);
        View txnHashView = view.findViewById(R.id.txnHashView);
        TextView txnHash = view.findViewById(R.id.txnHash);
        ImageView copyIv = view.findViewById(R.id.copyIv);
        View amountView = view.findViewById(R.id.amountView);
        TextView amt = view.findViewById(R.id.amt);
        View amountTxnView = view.findViewById(R.id.amountTxnView);
        TextView amtTxn = view.findViewById(R.id.amtTxn);
        View tidView = view.findViewById(R.id.tidView);
        TextView tid = view.findViewById(R.id.tid);
        View stakeAmtView = view.findViewById(R.id.stakeAmtView);
        TextView stakeAmt = view.findViewById(R.id.stakeAmt);
        View lockingPeriodView = view.findViewById(R.id.lockingPeriodView);
        TextView lockingPeriod = view.findViewById(R.id.lockingPeriod);
        View monthlyMintingView = view.findViewById(R.id.monthlyMintingView);
        TextView monthlyMinting = view.findViewById(R.id.monthlyMinting);
        View fromAddressView = view.findViewById(R.id.fromAddressView);
        TextView fromAddress = view.findViewById(R.id.fromAddress);
        View toAddressView = view.findViewById(R.id.toAddressView);
        TextView toAddress = view.findViewById(R.id.toAddress);

        // A positive status gives the transfer state: 1 pending, 2 success, anything higher
        // failed. A status of 0 or below falls back to the request statuscode, where 1 means
        // success and anything else failed.
        if (data.getStatus() > 0) {
            if (data.getStatus() == 1) {
                statusIcon.setImageResource(R.drawable.ic_pending_register_new);
                statusTv.setText("Pending");
                statusMsg.setText("" + data.getMsg());
            } else if (data.getStatus() == 2) {
                statusIcon.setImageResource(R.drawable.ic_success_register_new);
                statusTv.setText("Success");
                statusMsg.setText("" + data.getMsg());
            } else {
                statusIcon.setImageResource(R.drawable.ic_failed_register_new);
                statusTv.setText("Failed");
                statusMsg.setText("" + data.getMsg());
            }
        } else {
            if (data.getStatuscode() == 1) {
                statusIcon.setImageResource(R.drawable.ic_success_register_new);
                statusTv.setText("Success");
                statusMsg.setText("" + data.getMsg());
            } else {
                statusIcon.setImageResource(R.drawable.ic_failed_register_new);
                statusTv.setText("Failed");
                statusMsg.setText("" + data.getMsg());
            }
        }
        // The explorer link is tied to the hash, so both the hash row and the explorer button are
        // hidden when no hash came back.
        if (data.getTxnHash() != null && !data.getTxnHash().isEmpty()) {
            txnHashView.setVisibility(View.VISIBLE);
            explorerTv.setVisibility(View.VISIBLE);
            txnHash.setText(data.getTxnHash());
        } else {
            txnHashView.setVisibility(View.GONE);
            explorerTv.setVisibility(View.GONE);
        }
        if (data.getRequestAmount() > 0) {
            amountView.setVisibility(View.VISIBLE);
            // The currency name is put in front only when present, for example "BTC 0.5";
            // otherwise only the formatted amount string is shown.
            if (data.getRequestCurrecny() != null && !data.getRequestCurrecny().isEmpty()) {
                amt.setText(data.getRequestCurrecny() + " " + data.getRequestAmountStr());
            } else {
                amt.setText(data.getRequestAmountStr());
            }
        } else {
            amountView.setVisibility(View.GONE);
        }
        // The converted amount row appears only when it is positive and differs from the requested
        // amount, for example a request of 100 converting to 40; when both are 100 the row stays
        // hidden.
        if (data.getAmountinToWalletCurrency() > 0 && data.getRequestAmount() != data.getAmountinToWalletCurrency()) {
            amountTxnView.setVisibility(View.VISIBLE);
            if (data.getToCurrencyName() != null && !data.getToCurrencyName().isEmpty()) {
                amtTxn.setText(data.getToCurrencyName() + " " + data.getAmountinToWalletCurrencyStr());
            } else {
                amtTxn.setText(data.getAmountinToWalletCurrencyStr());
            }
        } else {
            amountTxnView.setVisibility(View.GONE);
        }
        if (data.getStakeAmount() != null && !data.getStakeAmount().isEmpty()) {
            stakeAmtView.setVisibility(View.VISIBLE);
            stakeAmt.setText(data.getStakeAmount());
        } else {
            stakeAmtView.setVisibility(View.GONE);
        }
        // A transaction id of "0" is treated the same as a missing one.
        if (data.getTid() != null && !data.getTid().isEmpty() && !data.getTid().equalsIgnoreCase("0")) {
            tidView.setVisibility(View.VISIBLE);
            tid.setText(data.getTid());
        } else {
            tidView.setVisibility(View.GONE);
        }
        if (data.getLockingPeriod() > 0) {
            lockingPeriodView.setVisibility(View.VISIBLE);
            lockingPeriod.setText(Utility.INSTANCE.formatedAmountWithOutRupees("" + data.getLockingPeriod()));
        } else {
            lockingPeriodView.setVisibility(View.GONE);
        }
        if (data.getMonthlyMinting() > 0) {
            monthlyMintingView.setVisibility(View.VISIBLE);
            monthlyMinting.setText(Utility.INSTANCE.formatedAmountWithOutRupees("" + data.getMonthlyMinting()) + " %");
        } else {
            monthlyMintingView.setVisibility(View.GONE);
        }
        if (data.getFromAddress() != null && !data.getFromAddress().isEmpty()) {
            fromAddressView.setVisibility(View.VISIBLE);
            fromAddress.setText(data.getFromAddress());
        } else {
            fromAddressView.setVisibility(View.GONE);
        }

        if (data.getToAddress() != null && !data.getToAddress().isEmpty()) {
            toAddressView.setVisibility(View.VISIBLE);
            toAddress.setText(data.getToAddress());
        } else {
            toAddressView.setVisibility(View.GONE);

        }
        // The dialog cannot be cancelled with back or outside taps, so the close icon is the only
        // way to dismiss it.
        responseDialog = new Dialog(this, R.style.Theme_AppCompat_Dialog_Alert);
        responseDialog.setCancelable(false);
        responseDialog.setContentView(view);
        responseDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                responseDialog.dismiss();
            }
        });

        copyIv.setOnClickListener(view1 -> {
            // Copies the hash exactly as shown in the dialog, labelled "TXN Hash" on the
            // clipboard.
            Utility.INSTANCE.setClipboard(this, txnHash.getText().toString(), "TXN Hash");

        });
        explorerTv.setOnClickListener(view1 -> {

            // The explorer address is the configured base URL followed by the hash. Chrome is
            // tried first, then any app that can view the URL; when nothing can open it a toast is
            // shown.
            String url = ApplicationConstant.INSTANCE.hashUrl + txnHash.getText().toString();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)).setPackage("com.android.chrome").setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            } catch (ActivityNotFoundException anfe) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                } catch (ActivityNotFoundException anfe2) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    } catch (ActivityNotFoundException anfe3) {
                        Toast.makeText(this, "Application not found", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        shareTv.setOnClickListener(view1 -> {
            // Shares a picture of the receipt area only, not the whole dialog with its buttons.
            shareit(shareView);
        });


        responseDialog.show();
    }

    /**
     * Draws the receipt area into a bitmap of its current on-screen size and saves it. The view
     * must already be laid out with a non-zero width and height, which holds once the dialog is
     * showing; Bitmap.createBitmap rejects a zero size.
     */
    public void shareit(LinearLayout linear) {
        Bitmap viewBitmap = Bitmap.createBitmap(linear.getWidth(), linear.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(viewBitmap);
        // Lays the view out at the origin so its drawing lands at the top-left of the bitmap.
        linear.layout(0, 0, linear.getWidth(), linear.getHeight());
        linear.draw(canvas);
        saveImage(viewBitmap);
    }

    /**
     * On API 30 and later, inserts a MediaStore entry under Pictures/<app name>, marked pending
     * while the PNG is written, then clears the pending flag and shares the entry's URI. If the
     * insert returns null, nothing is saved or shared.
     */
    private void saveImage(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ContentValues values = contentValues();
            values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/" + getString(R.string.app_name));
            // The pending flag keeps other apps from reading the entry while the bytes are still
            // being written; it is cleared only after saveImageToStream returns.
            values.put(MediaStore.Images.Media.IS_PENDING, true);

            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                try {
                    saveImageToStream(bitmap, getContentResolver().openOutputStream(uri));
                    values.put(MediaStore.Images.Media.IS_PENDING, false);
                    getContentResolver().update(uri, values, null, null);
                    sendMail(uri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }

        } else {
            // Below API 30 the file is written directly under Pictures/<app name> in external
            // storage, named by the current millisecond time, then registered with MediaStore by
            // path and shared through the app's FileProvider.
            File directory = new File(Environment.getExternalStorageDirectory().toString() + '/' + "Pictures/" + getString(R.string.app_name));

            // Creates the folder and any missing parent folders before the first receipt is
            // written there.
            if (!directory.exists()) {
                directory.mkdirs();
            }
            // The millisecond timestamp gives each saved receipt its own file name, for example
            // 1700000000000.png.
            String fileName = System.currentTimeMillis() + ".png";
            File file = new File(directory, fileName);
            try {
                saveImageToStream(bitmap, new FileOutputStream(file));
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // The file is shared through the app's FileProvider, whose authority is the
                // package name followed by ".fileprovider".
                sendMail(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(this, "Unable to save the receipt", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Common MediaStore columns for a PNG receipt. DATE_ADDED is stored in seconds, so
     * milliseconds are divided by 1000, while DATE_TAKEN (added only on API 29+) keeps
     * milliseconds.
     */
    private ContentValues contentValues() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        }
        return values;
    }

    /**
     * Writes the bitmap as PNG and closes the stream, ignoring a null stream such as a failed
     * openOutputStream. For PNG the quality value 100 has no effect, because PNG is lossless.
     * Errors are logged, not passed to the caller.
     */
    private void saveImageToStream(Bitmap bitmap, OutputStream outputStream) {
        if (outputStream != null) {
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.close();
            } catch (FileNotFoundException e) {
                Log.e("GREC", e.getMessage(), e);
            } catch (IOException e) {
                Log.e("GREC", e.getMessage(), e);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Offers the saved receipt through the system chooser to any app that accepts an image/png
     * stream, with "Receipt" as subject and text.
     */
    public void sendMail(Uri uri) {

        Intent mailIntent = new Intent(Intent.ACTION_SEND);
        mailIntent.putExtra(Intent.EXTRA_SUBJECT, "Receipt");
        mailIntent.putExtra(Intent.EXTRA_TEXT, "Receipt");
        mailIntent.setType("image/png");
        mailIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(mailIntent, "Share via..."));


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow acts like the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Cancels any running timer and clears the field, so calling this again does nothing.
     */
    private void stopCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Stops speech and releases the text-to-speech engine before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        stopCountdown();
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The setup screen reports whether Google Authenticator is now on ("Enable"); it is
        // remembered for later screens, and when on, checking googleAuth re-fires the radio
        // listener, which then sets OTPType to 2.
        if (requestCode == INTENT_GOOGLE_AUTH && resultCode == RESULT_OK) {
            // A missing result intent, or a missing "Enable" extra, counts as enabled.
            isGoogle2FAEnable = data == null || data.getBooleanExtra("Enable", true);
            mAppPreferences.set(getString(R.string.user_google_2fa_enable), isGoogle2FAEnable);
            if (isGoogle2FAEnable) radioGroupOTP.check(R.id.googleAuth);
        } else if (requestCode == INTENT_SCAN && resultCode == RESULT_OK) {
            if (data != null) {
                // The scanned address is copied into the field only when it is not empty, so an
                // empty scan keeps any address already typed.
                intentAddress = data.getStringExtra("Address");
                if (intentAddress != null && !intentAddress.isEmpty()) {
                    addressEt.setText(intentAddress);
                }
            }
        }
    }
    /**
     * Fills the wallet balance list from the first source that has data: the balances passed in
     * the intent, then the ones cached in preferences, then a network fetch.
     */
    private void showBalanceData() {
        if (balanceResponse != null && balanceResponse.getBalanceData() != null && balanceResponse.getBalanceData().size() > 0) {
            WalletBalanceAdapter mAdapterWallet = new WalletBalanceAdapter(this, balanceResponse.getBalanceData(), R.layout.adapter_wallet_balance);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(mAdapterWallet);
        } else {
            balanceResponse = ApiFintechUtilMethods.INSTANCE.getBalanceResponse(mAppPreferences);
            if (balanceResponse != null && balanceResponse.getBalanceData() != null && balanceResponse.getBalanceData().size() > 0) {
                WalletBalanceAdapter mAdapterWallet = new WalletBalanceAdapter(this, balanceResponse.getBalanceData(), R.layout.adapter_wallet_balance);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setAdapter(mAdapterWallet);
            } else {
                ApiFintechUtilMethods.INSTANCE.Balancecheck(this, null, mLoginDataResponse, deviceId, deviceSerialNum, mAppPreferences, null, callBackData -> {
                    balanceResponse = callBackData;
                    if (balanceResponse != null && balanceResponse.getBalanceData() != null && balanceResponse.getBalanceData().size() > 0) {
                        WalletBalanceAdapter mAdapterWallet = new WalletBalanceAdapter(this, balanceResponse.getBalanceData(), R.layout.adapter_wallet_balance);
                        recyclerView.setLayoutManager(new LinearLayoutManager(this));
                        recyclerView.setAdapter(mAdapterWallet);
                    }

                });
            }
        }
    }


    /**
     * Requests an OTP for either the withdrawal or the authenticator setup (isForGAuth). When the
     * server needs one and gives a reference above 0: with no views passed, it opens the OTP
     * dialog; with views passed (a resend from inside that dialog), it only restarts the
     * countdown. When no OTP is needed, it goes straight on with an empty code and reference 0.
     */
    void OTPSendApi(Activity activity, TextView otpView, TextView resendView, boolean isForGAuth) {
        if (ApiFintechUtilMethods.INSTANCE.isNetworkAvialable(activity)) {
            loader.show();
            loader.setCancelable(false);
            loader.setCanceledOnTouchOutside(false);

            ApiNetworkingUtilMethods.INSTANCE.OTPSendApi(activity, loader, mLoginDataResponse, deviceId, deviceSerialNum, data -> {
                mGAuthResponse = data;
                if (mGAuthResponse.isOTPRequired() && mGAuthResponse.getReferenceId() > 0) {
                    if (otpView != null && resendView != null) {
                        ApiNetworkingUtilMethods.INSTANCE.setTimer(otpView, resendView);
                    } else {
                        ApiNetworkingUtilMethods.INSTANCE.openOtpGAuthDialog(activity, mLoginDataResponse.getData().getEmailID(), new ApiNetworkingUtilMethods.DialogOTPCallBack() {
                            @Override
                            public void onPositiveClick(String otp, TextView otpView, TextView closeText, Dialog mDialog) {
                                // The same dialog serves both flows; isForGAuth chooses whether
                                // the entered code unlocks the authenticator setup or goes with
                                // the withdrawal.
                                if (isForGAuth)
                                    GetGoogleAuthData(activity, otp, mGAuthResponse.getReferenceId(), mDialog);
                                else
                                    WithdrawalRequestApi(otp, mGAuthResponse.getReferenceId(), OTPType, mDialog);

                            }

                            @Override
                            public void onResetCallback(String otp, TextView otpView, TextView closeText, Dialog mDialog) {
                                // A resend passes the dialog's own views back in, so the second
                                // call only restarts the timer and does not open another dialog.
                                OTPSendApi(activity, otpView, closeText, isForGAuth);
                            }
                        });
                    }
                } else {
                    if (isForGAuth)
                        GetGoogleAuthData(activity, "", 0, null);
                    else
                        WithdrawalRequestApi("", 0, OTPType, null);
                }
            });
        } else {
            ApiFintechUtilMethods.INSTANCE.NetworkError(activity);
        }
    }

    /**
     * Fetches the authenticator setup data, closes the OTP dialog and opens the QR setup screen
     * for a result. onActivityResult then saves the new 2FA state and selects the authenticator
     * option.
     */
    void GetGoogleAuthData(Activity activity, String otp, int referenceId, Dialog mDialog) {
        if (ApiFintechUtilMethods.INSTANCE.isNetworkAvialable(activity)) {
            loader.show();
            loader.setCancelable(false);
            loader.setCanceledOnTouchOutside(false);
            ApiNetworkingUtilMethods.INSTANCE.GetGoogleAuthData(activity, otp, referenceId, loader, mLoginDataResponse, deviceId, deviceSerialNum, googleData -> {
                if (mDialog != null && mDialog.isShowing()) mDialog.dismiss();
                startActivityForResult(new Intent(activity, DoubleFactorAuthQRNetworkingActivity.class).putExtra("Data", googleData), INTENT_GOOGLE_AUTH);
            });
        } else {
            ApiFintechUtilMethods.INSTANCE.NetworkError(activity);
        }
    }


    /**
     * Loads this wallet's recent withdrawals. With a VPN active, only the VPN error is shown.
     * Without a network, the network error view appears. Statuscode 1 goes to dataParse; other
     * codes and HTTP errors show the no-data view. A successful reply with no body only hides the
     * loader.
     */
    private void HitReprotApi(Activity activity) {
        if (ApiNetworkingUtilMethods.INSTANCE.isVpnConnected(this)) {
            mCustomAlertDialog.ErrorVPN(this);
        } else {
            if (ApiFintechUtilMethods.INSTANCE.isNetworkAvialable(this)) {
                loaderView.setVisibility(View.VISIBLE);
                try {

                    // The wallet id is sent as a string in both id fields, and the two other
                    // filters are empty.
                    ApiClient.getClient().create(NetworkingEndPointInterface.class).WithdrawalWalletReport(new WalletCryptoReportRequest(new BasicRequest(mLoginDataResponse.getData().getUserID(), mLoginDataResponse.getData().getLoginTypeID(), ApplicationConstant.INSTANCE.APP_ID, deviceId, "", ApiFintechUtilMethods.VERSION, deviceSerialNum, mLoginDataResponse.getData().getSessionID(), mLoginDataResponse.getData().getSession()), new WalletCryptoReportRequest("", "", "" + fromWalletId, "" + fromWalletId))).enqueue(new Callback<WalletCryptoReportResponse>() {
                        @Override
                        public void onResponse(Call<WalletCryptoReportResponse> call, Response<WalletCryptoReportResponse> response) {
                            try {
                                loaderView.setVisibility(View.GONE);
                                if (response.isSuccessful()) {
                                    if (response.body() != null) {
                                        if (response.body().getStatuscode() == 1) {
                                            dataParse(response.body());
                                        } else
                                            setInfoHideShow(ApiFintechUtilMethods.INSTANCE.ERROR_OTHER);
                                    }

                                } else {
                                    setInfoHideShow(ApiFintechUtilMethods.INSTANCE.ERROR_OTHER);
                                }

                            } catch (Exception e) {
                                loaderView.setVisibility(View.GONE);
                                setInfoHideShow(ApiFintechUtilMethods.INSTANCE.ERROR_OTHER);

                            }

                        }

                        @Override
                        public void onFailure(Call<WalletCryptoReportResponse> call, Throwable t) {
                            loaderView.setVisibility(View.GONE);
                            try {
                                // Network and I/O failures show the no-network view with its retry
                                // button; every other failure shows the no-data view.
                                if (t instanceof UnknownHostException || t instanceof IOException)
                                    setInfoHideShow(ApiFintechUtilMethods.INSTANCE.ERROR_NETWORK);
                                else if (t instanceof SocketTimeoutException || t instanceof TimeoutException) {
                                    setInfoHideShow(ApiFintechUtilMethods.INSTANCE.ERROR_OTHER);
                                } else {
                                    setInfoHideShow(ApiFintechUtilMethods.INSTANCE.ERROR_OTHER);
                                }
                            } catch (IllegalStateException e) {
                                setInfoHideShow(ApiFintechUtilMethods.INSTANCE.ERROR_OTHER);

                            }

                        }
                    });
                } catch (Exception e) {
                    loaderView.setVisibility(View.GONE);
                    setInfoHideShow(ApiFintechUtilMethods.INSTANCE.ERROR_OTHER);
                    e.printStackTrace();
                }

            } else {
                loaderView.setVisibility(View.GONE);
                setInfoHideShow(ApiFintechUtilMethods.INSTANCE.ERROR_NETWORK);
            }
        }
    }

    /**
     * Hides and empties the report list, then shows the no-network view for ERROR_NETWORK or the
     * "Record not found" view for any other id.
     */
    void setInfoHideShow(int id) {
        recyclerReportView.setVisibility(View.GONE);
        // The list is cleared and the adapter notified here, so the hidden RecyclerView holds no
        // old rows when it is shown again.
        transactionsObjects.clear();
        mAdapterWalletReport.notifyDataSetChanged();
        if (id == ApiFintechUtilMethods.INSTANCE.ERROR_NETWORK) {
            noNetworkView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        } else {
            noNetworkView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            errorMsg.setText("Record not found");
        }
    }

    /**
     * Replaces the shown report with the first entries of the response, for example entries 0 to 9
     * out of 25. An empty or missing report shows the no-data view and an error message.
     */
    public void dataParse(WalletCryptoReportResponse data) {
        if (data != null && data.getReport() != null && data.getReport().size() > 0) {
            // Clearing first makes a reload replace the rows instead of adding to them; addAll
            // copies the subList items into the shared list.
            transactionsObjects.clear();

            // only the latest 10 entries are shown here
            transactionsObjects.addAll(data.getReport().size() > 10 ? data.getReport().subList(0, 10) : data.getReport());

            noDataView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.GONE);
            recyclerReportView.setVisibility(View.VISIBLE);

            mAdapterWalletReport.notifyDataSetChanged();
        } else {
            setInfoHideShow(ApiFintechUtilMethods.INSTANCE.ERROR_OTHER);
            ApiFintechUtilMethods.INSTANCE.Error(this, "Record not found");
            recyclerReportView.setVisibility(View.GONE);

        }
    }

    @Override
    public void onInit(int status) {
        // After a successful start the engine counts as ready, and any message queued by
        // submitForm before that point is spoken now.
        if (status == TextToSpeech.SUCCESS) {
            isTTSInit = true;
            if (msgSpeak != null && !msgSpeak.isEmpty())
                playVoice();

        } else {
            Toast.makeText(getApplicationContext(), "Init failed", Toast.LENGTH_SHORT).show();
        }
    }

    private void playVoice() {
        // Until text-to-speech reports it is ready, the message waits in msgSpeak for onInit.
        if (textToSpeech != null && isTTSInit) {
            // QUEUE_FLUSH drops whatever is still being spoken, so only the newest validation
            // message is heard.
            textToSpeech.speak(msgSpeak, TextToSpeech.QUEUE_FLUSH, null, "msgSpeak");
        }
    }


}
