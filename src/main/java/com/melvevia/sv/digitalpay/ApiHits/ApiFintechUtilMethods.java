/*
 * One enum instance groups the fintech helpers: device identity and stored JSON in AppPreferences,
 * building the request session, and network calls with their loaders and dialogs. enqueue shows
 * the busy state, runs the Callable that makes the Retrofit call, and routes the outcome to a body
 * handler or an error dialog. Balancecheck is one such handler, and it stores the balances under a
 * key for each user. basicRequest needs a login stored under KEY_LOGIN, so it works only after
 * sign-in.
 */
package com.melvevia.sv.digitalpay.ApiHits;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.melvevia.sv.digitalpay.Api.Fintech.Request.BasicRequest;
import com.melvevia.sv.digitalpay.Api.Fintech.Response.BalanceResponse;
import com.melvevia.sv.digitalpay.Api.Fintech.Response.LoginResponse;
import com.melvevia.sv.digitalpay.R;
import com.melvevia.sv.digitalpay.Util.AppPreferences;
import com.melvevia.sv.digitalpay.Util.CustomLoader;

import java.util.UUID;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public enum ApiFintechUtilMethods {
    INSTANCE;

    public final int ERROR_NETWORK = 1;
    public final int ERROR_OTHER = 2;

    // Preference keys; the sign-in screen stores the login JSON under KEY_LOGIN.
    public final String KEY_LOGIN = "LoginResponse";
    private static final String KEY_DEVICE_ID = "DeviceId";
    private static final String KEY_SERIAL = "SerialNumber";
    /**
     * A prefix only: the balance key is this plus the user id, so user U123's balances sit under
     * BalanceResponse_U123, separate from other users.
     */
    private static final String KEY_BALANCE = "BalanceResponse_";
    public static final String VERSION = "2.7";

    private final Gson gson = new Gson();

    public interface ApiCallBack<T> {
        void onSucess(T object);
    }

    /**
     * Submit and resend both arrive here together with the dialog, so the handler decides when to
     * dismiss it.
     */
    public interface DialogOTPCallBack {
        void onPositiveClick(String otp, TextView otpView, TextView closeText, Dialog mDialog);

        void onResetCallback(String otp, TextView otpView, TextView closeText, Dialog mDialog);
    }

    public AppPreferences getAppPreferences(Context context) {
        return new AppPreferences(context);
    }

    /**
     * Null when nothing is stored under KEY_LOGIN or the JSON fails to parse, since fromJson
     * returns null in both cases.
     */
    public LoginResponse getLoginResponse(AppPreferences prefs) {
        return fromJson(prefs.getString(KEY_LOGIN), LoginResponse.class);
    }

    /**
     * The stored device id; a new random one is stored when none exists yet.
     */
    public String getDeviceId(AppPreferences prefs) {
        // The fallback UUID is made on every call but saved only when no id is stored, so the id
        // stays the same across calls.
        return storedOr(prefs, KEY_DEVICE_ID, UUID.randomUUID().toString());
    }

    /**
     * The stored device id; otherwise the device's ANDROID_ID (or a random id) becomes the stored one.
     */
    public String getDeviceId(Activity activity) {
        // Whichever overload first runs with no stored id decides the value; from then on both
        // return the same stored string.
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        return storedOr(getAppPreferences(activity), KEY_DEVICE_ID,
                androidId == null || androidId.isEmpty() ? UUID.randomUUID().toString() : androidId);
    }

    @SuppressWarnings("deprecation")
    public String getSerialNumber(AppPreferences prefs) {
        // Whatever Build.SERIAL gives on the first call with no stored value is kept and returned
        // from then on.
        return storedOr(prefs, KEY_SERIAL, Build.SERIAL);
    }

    public BalanceResponse getBalanceResponse(AppPreferences prefs) {
        // The cache key needs the user id, so with no stored login or no data there is nothing to
        // look up.
        LoginResponse login = getLoginResponse(prefs);
        if (login == null || login.getData() == null) return null;
        // Also null when no balance was stored for this user yet or the stored JSON cannot be
        // parsed.
        return fromJson(prefs.getString(KEY_BALANCE + login.getData().getUserID()), BalanceResponse.class);
    }

    /**
     * Asks the wallet balances, stores them for getBalanceResponse and passes them on when the
     * status is 1; otherwise shows the error.
     */
    public void Balancecheck(Activity activity, CustomLoader loader, LoginResponse login, String deviceId, String serial,
                             AppPreferences prefs, View progressView, ApiCallBack<BalanceResponse> callBack) {
        // The Callable runs inside enqueue's try block, so an exception while building the
        // request, such as a login without data, ends in an error dialog.
        enqueue(activity, loader, progressView,
                () -> ApiClient.getClient().create(FintechEndPointInterface.class).GetBalance(basicRequest(login, deviceId, serial)),
                body -> {
                    // Status 1 is success; any other code goes to statusError, which shows the
                    // update dialog instead when the version is rejected.
                    if (body.getStatuscode() == 1) {
                        // Stored before the callback runs, so getBalanceResponse already returns
                        // the new balances inside it.
                        prefs.set(KEY_BALANCE + login.getData().getUserID(), gson.toJson(body));
                        callBack.onSucess(body);
                    } else {
                        statusError(activity, body.isVersionValid(), body.getMsg());
                    }
                });
    }

    /**
     * True only when there is an active network and it reports connected, using NetworkInfo on
     * every API level.
     */
    public boolean isNetworkAvialable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isVpnConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        // From API 23 the active network's capabilities show a VPN transport; older levels compare
        // the network type instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = cm.getActiveNetwork();
            NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
            return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_VPN;
    }

    public void NetworkError(Activity activity) {
        showDialog(activity, activity.getString(R.string.dialog_network_title), activity.getString(R.string.dialog_network_msg));
    }

    public void Error(Activity activity, String msg) {
        // A null or empty message falls back to the generic error text, so the dialog never shows
        // blank.
        showDialog(activity, "Error!", msg == null || msg.isEmpty() ? activity.getString(R.string.some_thing_error) : msg);
    }

    public void apiErrorHandle(Activity activity, int code, String msg) {
        // The format string gets the HTTP code and message, for example 500 and Internal Server
        // Error, with an empty string in place of a null message.
        Error(activity, activity.getString(R.string.dialog_server_error, code, msg == null ? "" : msg));
    }

    public void versionDialog(Activity activity) {
        showDialog(activity, activity.getString(R.string.dialog_update_title), activity.getString(R.string.dialog_update_msg));
    }

    /**
     * Asks for the 6-digit Google Authenticator code; the caller dismisses the dialog.
     */
    public void openGAuthDialog(Activity activity, DialogOTPCallBack callBack) {
        // Passes withTimer as false, so the timer and resend views are hidden and only
        // onPositiveClick can fire.
        showCodeDialog(activity, activity.getString(R.string.gauth_dialog_title), activity.getString(R.string.gauth_dialog_msg), false, callBack);
    }

    public RequestOptions getRequestOption_With_Placeholder() {
        return new RequestOptions().placeholder(R.drawable.ic_placeholder).error(R.drawable.ic_placeholder);
    }

    // ---- shared by both util enums ----

    /**
     * The session part of every request, from the stored login, device id and serial.
     */
    public BasicRequest basicRequest(AppPreferences prefs) {
        // Reads all three values from preferences and stores a new device id or serial when one is
        // missing; the other overload reads login's data directly, so a login must be stored.
        return basicRequest(getLoginResponse(prefs), getDeviceId(prefs), getSerialNumber(prefs));
    }

    public BasicRequest basicRequest(LoginResponse login, String deviceId, String serial) {
        // login and its data must be non-null; regKey is sent empty, and the app id and version
        // come from constants.
        LoginResponse.Data d = login.getData();
        return new BasicRequest(d.getUserID(), d.getLoginTypeID(), ApplicationConstant.INSTANCE.APP_ID, deviceId, "", VERSION,
                serial, d.getSessionID(), d.getSession());
    }

    void statusError(Activity activity, boolean versionValid, String msg) {
        // A rejected version takes priority, so msg is not shown in that case.
        if (!versionValid) versionDialog(activity);
        else Error(activity, msg);
    }

    /**
     * Sends the call made by {@code maker} with the loader and progress view shown meanwhile, and
     * hands a successful body to {@code onBody}; HTTP errors, empty bodies and failures become
     * dialogs.
     */
    <T> void enqueue(Activity activity, CustomLoader loader, View progressView, Callable<Call<T>> maker, ApiCallBack<T> onBody) {
        try {
            // The busy state goes on before the call is made, and every exit below turns it off
            // again.
            busy(activity, loader, progressView, true);
            maker.call().enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> call, Response<T> response) {
                    busy(activity, loader, progressView, false);
                    try {
                        // The checks run in order: an HTTP error first, then a missing body, and
                        // only a non-null body reaches onBody.
                        if (!response.isSuccessful()) apiErrorHandle(activity, response.code(), response.message());
                        else if (response.body() == null) Error(activity, activity.getString(R.string.some_thing_error));
                        else onBody.onSucess(response.body());
                    } catch (Exception e) {
                        // An exception from onBody also ends in a dialog, with its message, or the
                        // generic text when the message is null.
                        Error(activity, e.getMessage());
                    }
                }

                @Override
                public void onFailure(Call<T> call, Throwable t) {
                    busy(activity, loader, progressView, false);
                    // Transport failures, such as passing the client's timeouts, are handed to
                    // ApiNetworkingUtilMethods instead of Error.
                    ApiNetworkingUtilMethods.INSTANCE.apiFailureError(activity, t);
                }
            });
        } catch (Exception e) {
            // Reached when maker throws or the enqueue call itself fails; the busy state is
            // cleared because no callback will follow.
            busy(activity, loader, progressView, false);
            Error(activity, e.getMessage());
        }
    }

    /**
     * The code dialog: a 6-digit field, submit and close, and with {@code withTimer} a countdown
     * and a resend text. Both callbacks get the dialog's timer and resend views. Null when the
     * activity is finishing.
     */
    AlertDialog showCodeDialog(Activity activity, String title, String msg, boolean withTimer, DialogOTPCallBack callBack) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_otp_code, null);
        EditText otpEt = view.findViewById(R.id.otpEt);
        TextView timerTv = view.findViewById(R.id.timerTv);
        TextView resendTv = view.findViewById(R.id.resendTv);
        ((TextView) view.findViewById(R.id.msgTv)).setText(msg);
        // Not cancelable, so back presses and outside taps do nothing; the close text is the only
        // way out besides the callbacks.
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setView(view).setCancelable(false).create();
        view.findViewById(R.id.submitBtn).setOnClickListener(v -> {
            String code = otpEt.getText().toString().trim();
            // Must be exactly six digits after trimming: 123456 passes, while 12345 or 12a456 only
            // set the field error and keep the dialog open.
            if (!code.matches("\\d{6}")) {
                otpEt.setError(activity.getString(R.string.otp_invalid));
                otpEt.requestFocus();
            } else {
                callBack.onPositiveClick(code, timerTv, resendTv, dialog);
            }
        });
        view.findViewById(R.id.closeTv).setOnClickListener(v -> dialog.dismiss());
        if (withTimer) {
            // Resend passes the trimmed field text unchecked, so it may be empty or shorter than
            // six digits.
            resendTv.setOnClickListener(v -> callBack.onResetCallback(otpEt.getText().toString().trim(), timerTv, resendTv, dialog));
        } else {
            timerTv.setVisibility(View.GONE);
            resendTv.setVisibility(View.GONE);
        }
        // Checked after the dialog is built: a finishing activity gets null and nothing is shown,
        // so callers must allow for null.
        if (activity.isFinishing()) return null;
        dialog.show();
        return dialog;
    }

    private void showDialog(Activity activity, String title, String msg) {
        // Nothing is shown with no activity or one that is finishing, to avoid opening a window on
        // a closing screen.
        if (activity == null || activity.isFinishing()) return;
        new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
                .setPositiveButton(android.R.string.ok, (d, w) -> d.dismiss()).show();
    }

    private void busy(Activity activity, CustomLoader loader, View progressView, boolean on) {
        if (progressView != null) progressView.setVisibility(on ? View.VISIBLE : View.GONE);
        if (loader == null) return;
        // Shows only when not already showing and the activity is alive, and dismisses only when
        // showing, so repeated calls do not stack loaders.
        if (on && !loader.isShowing() && !activity.isFinishing()) loader.show();
        else if (!on && loader.isShowing()) loader.dismiss();
    }

    private String storedOr(AppPreferences prefs, String key, String fallback) {
        String value = prefs.getString(key);
        // A null or empty stored value is replaced by the fallback and saved, so the first such
        // call decides what later calls return.
        if (value == null || value.isEmpty()) {
            value = fallback;
            prefs.set(key, value);
        }
        return value;
    }

    <T> T fromJson(String json, Class<T> type) {
        if (json == null || json.isEmpty()) return null;
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
