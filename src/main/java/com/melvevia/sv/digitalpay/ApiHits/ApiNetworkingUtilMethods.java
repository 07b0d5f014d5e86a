/*
 * Wraps the Networking backend calls for the email OTP, authenticator setup data, live rates and
 * crypto balances, plus the countdown shown in the email OTP dialog. Each of the four call methods
 * builds its request around ApiFintechUtilMethods.basicRequest, hands a call factory and a success
 * handler to ApiFintechUtilMethods.enqueue, and passes the answer through onStatus, so only
 * statuscode 1 reaches the caller's callback. The rate and balance calls first ask vpnRefused and
 * enqueue nothing when isVpnConnected reports true. The singleton keeps one countdown timer and
 * the TextView it drives, and getCryptoBalance writes results into preferences that
 * getCryptoBalanceData reads back.
 */
package com.melvevia.sv.digitalpay.ApiHits;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvevia.sv.digitalpay.Api.Fintech.Response.LoginResponse;
import com.melvevia.sv.digitalpay.Api.Networking.Object.GetCryptoBalanceData;
import com.melvevia.sv.digitalpay.Api.Networking.Request.CryptoBalanceRequest;
import com.melvevia.sv.digitalpay.Api.Networking.Request.GAuthRequest;
import com.melvevia.sv.digitalpay.Api.Networking.Request.GetLiveRateRequest;
import com.melvevia.sv.digitalpay.Api.Networking.Response.GAuthResponse;
import com.melvevia.sv.digitalpay.Api.Networking.Response.GetCryptoBalanceResponse;
import com.melvevia.sv.digitalpay.Api.Networking.Response.GetLiveRateResponse;
import com.melvevia.sv.digitalpay.Api.Networking.Response.GetTechnologyQrResponse;
import com.melvevia.sv.digitalpay.ApiHits.ApiFintechUtilMethods.ApiCallBack;
import com.melvevia.sv.digitalpay.R;
import com.melvevia.sv.digitalpay.Util.AppPreferences;
import com.melvevia.sv.digitalpay.Util.CustomAlertDialog;
import com.melvevia.sv.digitalpay.Util.CustomLoader;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.HashMap;

/**
 * A single constant, so the timer fields below are shared by every screen that uses INSTANCE.
 */
public enum ApiNetworkingUtilMethods {
    INSTANCE;

    /**
     * Preferences key for the JSON map of cached crypto balances; getCryptoBalance writes it and
     * getCryptoBalanceData reads it.
     */
    private static final String KEY_CRYPTO_BALANCE = "CryptoBalanceData";
    /**
     * Countdown length in milliseconds; setTimer shows it in whole seconds, so the first label
     * reads 60.
     */
    private static final long OTP_WAIT_MS = 60_000;

    /**
     * The running countdown, if any; setTimer cancels it before starting another, so at most one
     * runs at a time.
     */
    private CountDownTimer countDownTimer;
    /**
     * The TextView the current countdown writes to; a dialog's dismiss listener compares against
     * it so closing an older dialog cannot stop a newer dialog's timer.
     */
    private TextView timerOwner;

    /**
     * Adds no methods; it lets callers pass the OTP dialog callback through this class's name.
     */
    public interface DialogOTPCallBack extends ApiFintechUtilMethods.DialogOTPCallBack {
    }

    private ApiFintechUtilMethods fintech() {
        return ApiFintechUtilMethods.INSTANCE;
    }

    /**
     * Asks the backend to email an OTP; a status-1 answer (reference id, isOTPRequired) goes to
     * the callback. The caller's loader is dismissed when the answer arrives.
     */
    public void OTPSendApi(Activity activity, CustomLoader loader, LoginResponse login, String deviceId, String serial,
                           ApiCallBack<GAuthResponse> callBack) {
        // For all four call methods, a reply whose statuscode is not 1 goes to statusError with
        // its version flag and message, and the callback is not called.
        fintech().enqueue(activity, loader, null,
                () -> ApiClient.getClient().create(NetworkingEndPointInterface.class).SendOTP(fintech().basicRequest(login, deviceId, serial)),
                body -> onStatus(activity, body.getStatuscode(), body.isVersionValid(), body.getMsg(), () -> callBack.onSucess(body)));
    }

    /**
     * The email OTP dialog: countdown, resend (onResetCallback) and submit of 6 digits
     * (onPositiveClick). The caller dismisses it.
     */
    public void openOtpGAuthDialog(Activity activity, String email, DialogOTPCallBack callBack) {
        AlertDialog dialog = fintech().showCodeDialog(activity, activity.getString(R.string.otp_dialog_title),
                activity.getString(R.string.otp_dialog_msg, email == null ? "" : email), true, callBack);
        // showCodeDialog can return null, in which case no timer starts and no dismiss listener is
        // set.
        if (dialog == null) return;
        TextView timerTv = dialog.findViewById(R.id.timerTv);
        setTimer(timerTv, dialog.findViewById(R.id.resendTv));
        dialog.setOnDismissListener(d -> {
            // Cancels only while this dialog's TextView still owns the timer; if a later setTimer
            // call took it over, that newer countdown keeps running.
            if (timerOwner == timerTv && countDownTimer != null) countDownTimer.cancel();
        });
    }

    /**
     * Restarts the 60 s countdown on timerView; resendView is hidden until it ends.
     */
    public void setTimer(TextView timerView, TextView resendView) {
        // Cancelling first stops an earlier countdown from writing to its view after the new one
        // starts.
        if (countDownTimer != null) countDownTimer.cancel();
        // Recorded so dismiss listeners can tell whether they still own the timer.
        timerOwner = timerView;
        resendView.setVisibility(View.GONE);
        timerView.setVisibility(View.VISIBLE);
        // Sets the label to 60 at once, before the first tick arrives.
        timerView.setText(timerView.getContext().getString(R.string.otp_resend_in, OTP_WAIT_MS / 1000));
        countDownTimer = new CountDownTimer(OTP_WAIT_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up so the label never shows 0 while time remains: 59001 ms left gives
                // (59001 + 999) / 1000 = 60, and 58000 gives 58.
                timerView.setText(timerView.getContext().getString(R.string.otp_resend_in, (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                // At the end the countdown label gives way to the resend view.
                timerView.setVisibility(View.GONE);
                resendView.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    /**
     * Google Authenticator setup data (secret, key, QR image) after the email OTP.
     */
    public void GetGoogleAuthData(Activity activity, String otp, int refId, CustomLoader loader, LoginResponse login,
                                  String deviceId, String serial, ApiCallBack<GAuthResponse> callBack) {
        // The otp and refId travel in an inner GAuthRequest, wrapped by an outer one that carries
        // the session fields.
        fintech().enqueue(activity, loader, null,
                () -> ApiClient.getClient().create(NetworkingEndPointInterface.class)
                        .GetGoogleAuthData(new GAuthRequest(fintech().basicRequest(login, deviceId, serial), new GAuthRequest(otp, refId))),
                body -> onStatus(activity, body.getStatuscode(), body.isVersionValid(), body.getMsg(), () -> callBack.onSucess(body)));
    }

    /**
     * The live rate: how many toCurrency units one fromCurrency unit is worth.
     */
    public void getLiveRateApi(Activity activity, View progressView, int fromCurrencyId, int toCurrencyId, LoginResponse login,
                               String deviceId, String serial, CustomLoader loader, CustomAlertDialog alertDialog,
                               ApiCallBack<GetLiveRateResponse> callBack) {
        // When vpnRefused reports a VPN, nothing is enqueued and the callback is never called.
        if (vpnRefused(activity, alertDialog)) return;
        // The two currency ids go in an inner GetLiveRateRequest, wrapped with the session fields.
        fintech().enqueue(activity, loader, progressView,
                () -> ApiClient.getClient().create(NetworkingEndPointInterface.class).GetLiveRate(
                        new GetLiveRateRequest(fintech().basicRequest(login, deviceId, serial), new GetLiveRateRequest(fromCurrencyId, toCurrencyId))),
                body -> onStatus(activity, body.getStatuscode(), body.isVersionValid(), body.getMsg(), () -> callBack.onSucess(body)));
    }

    /**
     * A crypto balance; each answer is also kept in the map getCryptoBalanceData returns, keyed
     * userId_currencyId.
     */
    public void getCryptoBalance(Activity activity, View progressView, int currencyId, LoginResponse login, String deviceId,
                                 String serial, CustomLoader loader, boolean isFromBCBal, CustomAlertDialog alertDialog,
                                 AppPreferences prefs, ApiCallBack<GetCryptoBalanceResponse> callBack) {
        if (vpnRefused(activity, alertDialog)) return;
        fintech().enqueue(activity, loader, progressView,
                () -> ApiClient.getClient().create(NetworkingEndPointInterface.class).GetCryptoBalance(
                        new CryptoBalanceRequest(fintech().basicRequest(login, deviceId, serial), new CryptoBalanceRequest(currencyId, isFromBCBal))),
                body -> onStatus(activity, body.getStatuscode(), body.isVersionValid(), body.getMsg(), () -> {
                    // Only answers that carry data are cached; the callback still runs when data
                    // is null.
                    if (body.getData() != null) {
                        // Reads the whole stored map, adds or replaces one entry and writes the
                        // map back, so cached balances for other users and currencies are kept.
                        HashMap<String, GetCryptoBalanceData> map = getCryptoBalanceData(prefs);
                        // The key joins user id and currency id with an underscore, so user 42 and
                        // currency 3 give 42_3; a later answer for the same pair overwrites it.
                        map.put(login.getData().getUserID() + "_" + currencyId, body.getData());
                        prefs.set(KEY_CRYPTO_BALANCE, new Gson().toJson(map));
                    }
                    callBack.onSucess(body);
                }));
    }

    /**
     * Gives back the cached balances keyed userId_currencyId; a missing, empty, unparsable or
     * JSON-null stored value yields a new empty map, so the result is never null.
     */
    public HashMap<String, GetCryptoBalanceData> getCryptoBalanceData(AppPreferences prefs) {
        String json = prefs.getString(KEY_CRYPTO_BALANCE);
        HashMap<String, GetCryptoBalanceData> map = null;
        if (json != null && !json.isEmpty()) {
            try {
                map = new Gson().fromJson(json, new TypeToken<HashMap<String, GetCryptoBalanceData>>() {
                }.getType());
            } catch (RuntimeException e) {
                map = null;
            }
        }
        return map == null ? new HashMap<>() : map;
    }

    /**
     * The deposit address answer DepositQRNetworkingActivity stored as JSON under key, or null.
     */
    public GetTechnologyQrResponse getGenrateQrData(AppPreferences prefs, String key) {
        return fintech().fromJson(prefs.getString(key), GetTechnologyQrResponse.class);
    }

    /**
     * This method and the next three forward to ApiFintechUtilMethods, so screens can reach them
     * through this class.
     */
    public boolean isVpnConnected(Context context) {
        return fintech().isVpnConnected(context);
    }

    public void Error(Activity activity, String msg) {
        fintech().Error(activity, msg);
    }

    public void NetworkError(Activity activity) {
        fintech().NetworkError(activity);
    }

    public void apiErrorHandle(Activity activity, int code, String msg) {
        fintech().apiErrorHandle(activity, code, msg);
    }

    public void apiFailureError(Activity activity, Throwable t) {
        // Any IOException, including an unknown host, shows the network error; other throwables
        // show their message, which Throwable allows to be null.
        if (t instanceof UnknownHostException || t instanceof IOException) NetworkError(activity);
        else Error(activity, t.getMessage());
    }

    private void onStatus(Activity activity, int statuscode, boolean versionValid, String msg, Runnable ok) {
        // statuscode 1 runs the success action; any other code goes to statusError with the
        // version flag and message, and the action is skipped.
        if (statuscode == 1) ok.run();
        else fintech().statusError(activity, versionValid, msg);
    }

    /**
     * Returns true after telling the user, through the caller's dialog when one is given or else
     * an error with the dialog_vpn_msg text; false means the request may go ahead.
     */
    private boolean vpnRefused(Activity activity, CustomAlertDialog alertDialog) {
        if (!isVpnConnected(activity)) return false;
        if (alertDialog != null) alertDialog.showVpnEnableDialog();
        else fintech().Error(activity, activity.getString(R.string.dialog_vpn_msg));
        return true;
    }
}
