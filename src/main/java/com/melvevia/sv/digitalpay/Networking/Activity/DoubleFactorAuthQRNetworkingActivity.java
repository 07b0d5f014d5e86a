/*
 * Shows the two-factor setup screen for the signed-in user, built from a GAuthResponse passed in
 * the launching intent: the setup key, a QR image, and controls that depend on whether the factor
 * is enabled, registered, or not yet registered. onCreate posts all view setup to the main looper,
 * and setupData then picks the visible controls. The register button sends the typed code through
 * VerifyGAuthSetup. The activate and reset buttons go through otpGauthApi, which may first collect
 * an OTP in a dialog, then call EnableDisableGAuthData or ResetGAuthData. Each success returns
 * RESULT_OK with "Enable" and "Register" extras and finishes; all requests share the login data,
 * device ids and one loader.
 */
package com.melvevia.sv.digitalpay.Networking.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.bumptech.glide.Glide;
import com.j256.twofactorauth.TimeBasedOneTimePasswordUtil;
import com.melvevia.sv.digitalpay.Api.Fintech.Request.BasicRequest;
import com.melvevia.sv.digitalpay.Api.Fintech.Response.LoginResponse;
import com.melvevia.sv.digitalpay.Api.Networking.Request.GAuthRequest;
import com.melvevia.sv.digitalpay.Api.Networking.Response.GAuthResponse;
import com.melvevia.sv.digitalpay.ApiHits.ApiClient;
import com.melvevia.sv.digitalpay.ApiHits.ApiFintechUtilMethods;
import com.melvevia.sv.digitalpay.ApiHits.ApiNetworkingUtilMethods;
import com.melvevia.sv.digitalpay.ApiHits.ApplicationConstant;
import com.melvevia.sv.digitalpay.ApiHits.NetworkingEndPointInterface;
import com.melvevia.sv.digitalpay.R;
import com.melvevia.sv.digitalpay.Util.AppPreferences;
import com.melvevia.sv.digitalpay.Util.CustomAlertDialog;
import com.melvevia.sv.digitalpay.Util.CustomLoader;
import com.melvevia.sv.digitalpay.Util.PinEntryEditText;
import com.melvevia.sv.digitalpay.Util.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * View references and session data are kept in fields because the Retrofit and dialog callbacks
 * run long after the posted setup and must reach them.
 */
public class DoubleFactorAuthQRNetworkingActivity extends AppCompatActivity {
    TextView gAuthActiveLabel, gAuthActiveMsg;
    PinEntryEditText otpEt;
    ImageView qrImage;
    TextView key;
    View gAuthActivateBtn, gAuthResetBtn;
    View register;
    View otpView;
    SwitchCompat toggleGAuthActive;
    /**
     * Read from preferences during setup; it supplies the user id, login type, session values and
     * email used by every request here.
     */
    private LoginResponse mLoginDataResponse;
    /**
     * mGauthResponse comes from the "Data" extra and may be null. mGAuthOTPResponse holds the
     * latest OTP-send reply and is overwritten on every send, including resends.
     */
    private GAuthResponse mGauthResponse, mGAuthOTPResponse;
    /**
     * Read only by setQrImage, which signs the QR label with this value instead of the
     * server-provided setup data.
     */
    String secretKey = "YOUR_TOTP_SECRET_KEY";


    /**
     * Both come from preferences and go into every BasicRequest and into the OTP send call.
     */
    private String deviceId, deviceSerialNum;
    private AppPreferences mAppPreferences;
    private CustomAlertDialog mCustomAlertDialog;
    /**
     * One loader for the whole screen: VerifyGAuthSetup and otpGauthApi show it, and every
     * response path dismisses it if it is still showing.
     */
    private CustomLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup, including setContentView, runs in a later main-thread message, so view fields
        // and the loader stay null until that message runs.
        new Handler(Looper.getMainLooper()).post(() -> {
            setContentView(R.layout.activity_networking_double_factor_auth_qr);
            mAppPreferences = ApiFintechUtilMethods.INSTANCE.getAppPreferences(this);
            mLoginDataResponse = ApiFintechUtilMethods.INSTANCE.getLoginResponse(mAppPreferences);
            deviceId = ApiFintechUtilMethods.INSTANCE.getDeviceId(mAppPreferences);
            deviceSerialNum = ApiFintechUtilMethods.INSTANCE.getSerialNumber(mAppPreferences);
            loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar);
            mCustomAlertDialog = new CustomAlertDialog(this);
            // Returns null when the extra is absent, in which case setupData hides the key and
            // attaches no copy behaviour.
            mGauthResponse = getIntent().getParcelableExtra("Data");
            TextView step1 = findViewById(R.id.step1);
            step1.setMovementMethod(LinkMovementMethod.getInstance());
            TextView step3 = findViewById(R.id.step3);
            qrImage = findViewById(R.id.qrImage);
            key = findViewById(R.id.key);
            gAuthActivateBtn = findViewById(R.id.gAuthActivateBtn);
            gAuthResetBtn = findViewById(R.id.gAuthResetBtn);
            gAuthActiveLabel = findViewById(R.id.gAuthActiveLabel);
            gAuthActiveMsg = findViewById(R.id.gAuthActiveMsg);
            otpView = findViewById(R.id.otpView);
            register = findViewById(R.id.register);
            toggleGAuthActive = findViewById(R.id.toggleGAuthActive);
            otpEt = findViewById(R.id.otpEt);
            // Finishing here never calls setResult, so the caller receives RESULT_CANCELED with no
            // extras.
            findViewById(R.id.closeIv).setOnClickListener(view -> finish());
            setupData(step3);
            // Reset path: passing null timer views makes otpGauthApi open a fresh OTP dialog
            // rather than restart a timer.
            gAuthResetBtn.setOnClickListener(view -> {
                otpGauthApi(DoubleFactorAuthQRNetworkingActivity.this, true, null, null);
            });
            // One button serves both enable and disable; EnableDisableGAuthData sends no target
            // state, and the reply's isEnabled drives the result.
            gAuthActivateBtn.setOnClickListener(view -> {
                otpGauthApi(DoubleFactorAuthQRNetworkingActivity.this, false, null, null);
            });
            register.setOnClickListener(view -> {
                // The only local check is length against PIN_LENGTH; a wrong code is left for the
                // server to reject.
                if (otpEt.getText().length() != PinEntryEditText.PIN_LENGTH) {
                    otpEt.setError("Please enter valid 6 digit TOTP");
                    otpEt.requestFocus();
                    return;
                }
                // The typed code is sent as is, together with the account secret key from the
                // intent data.
                VerifyGAuthSetup(DoubleFactorAuthQRNetworkingActivity.this, otpEt.getText().toString());
            });
        });
    }

    /**
     * Sets the screen to one of three states from mGauthResponse and attaches the
     * copy-to-clipboard behaviour to the key text and to part of step three.
     */
    void setupData(TextView step3) {
        if (mGauthResponse != null) {
            key.setVisibility(View.VISIBLE);
            // String concatenation turns a null setup key into the visible text "null" rather than
            // throwing.
            key.setText("" + mGauthResponse.getQrCodeSetupKey());
            // A fixed query fragment is appended to the server image URL before Glide loads it
            // into qrImage with the shared placeholder options.
            Glide.with(DoubleFactorAuthQRNetworkingActivity.this)
                    .load(Uri.parse(mGauthResponse.getQrCodeSetupImageUrl() + "&chld=L|0"))
                    .apply(ApiFintechUtilMethods.INSTANCE.getRequestOption_With_Placeholder())
                    .into(qrImage);
            // Enabled is checked before already-registered, so a response with both flags shows
            // the disable wording and a checked toggle.
            if (mGauthResponse.isEnabled()) {
                otpView.setVisibility(View.GONE);
                register.setVisibility(View.GONE);
                gAuthActivateBtn.setVisibility(View.VISIBLE);
                gAuthResetBtn.setVisibility(View.VISIBLE);
                toggleGAuthActive.setChecked(true);
                gAuthActiveLabel.setText("Disable GAuth Double Factor");
                gAuthActiveMsg.setText("Disable GAuth double factor to make secure transactions.");
            } else if (mGauthResponse.isAlreadyRegistered()) {
                otpView.setVisibility(View.GONE);
                register.setVisibility(View.GONE);
                gAuthActivateBtn.setVisibility(View.VISIBLE);
                gAuthResetBtn.setVisibility(View.VISIBLE);
                toggleGAuthActive.setChecked(false);
                gAuthActiveLabel.setText("Enable GAuth Double Factor");
                gAuthActiveMsg.setText("Enable GAuth double factor to make secure transactions.");
            } else {
                otpView.setVisibility(View.VISIBLE);
                register.setVisibility(View.VISIBLE);
                gAuthActivateBtn.setVisibility(View.GONE);
                gAuthResetBtn.setVisibility(View.GONE);
            }

            // Part of the step three text near its end copies the setup key when tapped
            SpannableString spanText = new SpannableString(step3.getText().toString());
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Copies only a non-empty key; a null or empty key makes the tap do nothing.
                    if (mGauthResponse.getQrCodeSetupKey() != null && !mGauthResponse.getQrCodeSetupKey().isEmpty())
                        Utility.INSTANCE.setClipboard(DoubleFactorAuthQRNetworkingActivity.this, mGauthResponse.getQrCodeSetupKey(), "Key");
                }
            };
            // The span covers the eight characters that end 11 before the text's end; for a
            // 60-character text that is indices 41 to 49. The text must be at least 19 characters
            // long, or the negative start makes setSpan throw.
            spanText.setSpan(clickableSpan, step3.getText().length() - 19, step3.getText().length() - 11,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            step3.setText(spanText);
            // ClickableSpan only receives taps when the TextView uses LinkMovementMethod, so this
            // must follow setText.
            step3.setMovementMethod(LinkMovementMethod.getInstance());
            // Tapping the key view copies the same value under the same "Key" label as the span.
            key.setOnClickListener(view -> {
                if (mGauthResponse.getQrCodeSetupKey() != null && !mGauthResponse.getQrCodeSetupKey().isEmpty())
                    Utility.INSTANCE.setClipboard(DoubleFactorAuthQRNetworkingActivity.this, mGauthResponse.getQrCodeSetupKey(), "Key");
            });
        } else key.setVisibility(View.GONE);
    }


    /**
     * Builds the QR URL locally from a label of the app name plus the user id in brackets, for
     * example "Name (42)", and the secretKey field, then loads it into the same qrImage view.
     */
    void setQrImage() {
        String imageUrl = TimeBasedOneTimePasswordUtil.qrImageUrl(
                getString(R.string.app_name) + " (" + mLoginDataResponse.getData().getUserID() + ")",
                secretKey);
        Glide.with(DoubleFactorAuthQRNetworkingActivity.this)
                .load(Uri.parse(imageUrl))
                .apply(ApiFintechUtilMethods.INSTANCE.getRequestOption_With_Placeholder())
                .into(qrImage);
    }

    /**
     * Submits the user's first code to finish registration; the loader shown here is dismissed in
     * each callback branch and in the outer catch.
     */
    public void VerifyGAuthSetup(final Activity context, String otp) {
        try {
            loader.show();
            // BasicRequest carries user, login type, app id, device id, an empty fifth argument,
            // version, serial and both session values; the nested GAuthRequest carries the account
            // secret key and the code.
            ApiClient.getClient().create(NetworkingEndPointInterface.class)
                    .VerifyGAuthSetup(new GAuthRequest(new BasicRequest("" + mLoginDataResponse.getData().getUserID(), mLoginDataResponse.getData().getLoginTypeID(), ApplicationConstant.INSTANCE.APP_ID,
                            deviceId, "", ApiFintechUtilMethods.VERSION, deviceSerialNum, mLoginDataResponse.getData().getSessionID(), mLoginDataResponse.getData().getSession()),
                            new GAuthRequest(mGauthResponse.getAccountSecretKey(), otp)))
                    .enqueue(new Callback<GAuthResponse>() {
                        @Override
                        public void onResponse(Call<GAuthResponse> call, Response<GAuthResponse> response) {
                            try {
                                if (loader != null && loader.isShowing())
                                    loader.dismiss();
                                // A non-2xx reply goes to apiErrorHandle; a 2xx reply with a null
                                // body only dismisses the loader and shows nothing.
                                if (response.isSuccessful()) {
                                    if (response.body() != null) {
                                        // Status code 1 is the only success value; otherwise an
                                        // invalid version opens the version dialog before any
                                        // server message is shown.
                                        if (response.body().getStatuscode() == 1) {
                                            // Unlike reset and enable/disable, both extras are set
                                            // to true here regardless of the flags in the reply.
                                            Intent i = new Intent();
                                            i.putExtra("Enable", true);
                                            i.putExtra("Register", true);
                                            // Either dialog button sets the same result and
                                            // finishes, so the caller gets RESULT_OK whichever
                                            // button is pressed.
                                            mCustomAlertDialog.SuccessfulWithSingleCallBack("GAuth Registerd", response.body().getMsg(), "OK", false, new CustomAlertDialog.DialogCallBack() {
                                                @Override
                                                public void onPositiveClick() {
                                                    setResult(RESULT_OK, i);
                                                    finish();
                                                }

                                                @Override
                                                public void onNegativeClick() {
                                                    setResult(RESULT_OK, i);
                                                    finish();
                                                }
                                            });
                                        } else if (!response.body().isVersionValid()) {
                                            ApiFintechUtilMethods.INSTANCE.versionDialog(context);
                                        } else {
                                            ApiNetworkingUtilMethods.INSTANCE.Error(context, "" + response.body().getMsg());
                                        }
                                    }
                                } else {
                                    ApiNetworkingUtilMethods.INSTANCE.apiErrorHandle(context, response.code(), response.message());
                                }
                            } catch (Exception ex) {
                                if (loader != null && loader.isShowing())
                                    loader.dismiss();
                                ApiNetworkingUtilMethods.INSTANCE.Error(context, "" + ex.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<GAuthResponse> call, Throwable t) {
                            try {
                                if (loader != null && loader.isShowing())
                                    loader.dismiss();
                                ApiNetworkingUtilMethods.INSTANCE.apiFailureError(context, t);
                            } catch (IllegalStateException ex) {
                                ApiNetworkingUtilMethods.INSTANCE.Error(context, ex.getMessage());
                                if (loader != null && loader.isShowing())
                                    loader.dismiss();
                            }
                        }
                    });
        } catch (Exception ex) {
            if (loader != null && loader.isShowing())
                loader.dismiss();
            ApiNetworkingUtilMethods.INSTANCE.Error(context, "" + ex.getMessage());
        }
    }

    /**
     * Sends an OTP and then runs the reset or the enable/disable request. Non-null timer views
     * mean a resend from the open dialog, where only the countdown restarts.
     */
    void otpGauthApi(Activity mActivity, boolean isReset, TextView mTimerTv, TextView mTimerResendTv) {
        // Without a network the loader is never shown and only NetworkError is raised.
        if (ApiFintechUtilMethods.INSTANCE.isNetworkAvialable(mActivity)) {
            loader.show();
            // The loader cannot be cancelled by back or an outside touch while the OTP and
            // follow-up requests run.
            loader.setCancelable(false);
            loader.setCanceledOnTouchOutside(false);
            ApiNetworkingUtilMethods.INSTANCE.OTPSendApi(mActivity, loader, mLoginDataResponse, deviceId, deviceSerialNum, apiResponse -> {
                mGAuthOTPResponse = apiResponse;
                // An OTP is needed only when the flag is set and the reference id is positive; a
                // reference id of 0 or below falls through to the direct call.
                if (mGAuthOTPResponse.isOTPRequired() && mGAuthOTPResponse.getReferenceId() > 0) {
                    // Only onResetCallback passes timer views, so a resend restarts the dialog's
                    // countdown instead of opening a second dialog.
                    if (mTimerTv != null && mTimerResendTv != null) {
                        ApiNetworkingUtilMethods.INSTANCE.setTimer(mTimerTv, mTimerResendTv);
                    } else {
                        // The dialog is given the user's email id, and its callbacks receive the
                        // typed code and the dialog itself.
                        ApiNetworkingUtilMethods.INSTANCE.openOtpGAuthDialog(mActivity, mLoginDataResponse.getData().getEmailID(), new ApiNetworkingUtilMethods.DialogOTPCallBack() {
                            @Override
                            public void onPositiveClick(String otp, TextView mTimerTv, TextView mTimerResendTv, Dialog mDialog) {
                                // The reference id is read from the field at click time, so after
                                // a resend the newest reply's id is sent.
                                if (isReset)
                                    ResetGAuthData(mActivity, otp, mGAuthOTPResponse.getReferenceId(), mDialog);
                                else
                                    EnableDisableGAuthData(mActivity, otp, mGAuthOTPResponse.getReferenceId(), mDialog);
                            }

                            @Override
                            public void onResetCallback(String otp, TextView mTimerTv, TextView mTimerResendTv, Dialog mDialog) {
                                // Resend calls this method again with the dialog's own timer
                                // views, which takes the timer branch above on success.
                                otpGauthApi(mActivity, isReset, mTimerTv, mTimerResendTv);
                            }
                        });
                    }
                } else {
                    // No OTP step: the request goes out at once with an empty code, reference id 0
                    // and no dialog to dismiss.
                    if (isReset)
                        ResetGAuthData(mActivity, "", 0, null);
                    else
                        EnableDisableGAuthData(mActivity, "", 0, null);
                }
            });
        } else
            ApiFintechUtilMethods.INSTANCE.NetworkError(mActivity);
    }

    /**
     * Resets the registration using an OTP and reference id. It never shows the loader itself and
     * relies on the one otpGauthApi showed.
     */
    public void ResetGAuthData(final Activity context, String otp, int otpRefId, Dialog mDialog) {
        try {
            ApiClient.getClient().create(NetworkingEndPointInterface.class)
                    .ResetGAuthSetup(new GAuthRequest(new BasicRequest("" + mLoginDataResponse.getData().getUserID(), mLoginDataResponse.getData().getLoginTypeID(), ApplicationConstant.INSTANCE.APP_ID,
                            deviceId, "", ApiFintechUtilMethods.VERSION, deviceSerialNum, mLoginDataResponse.getData().getSessionID(), mLoginDataResponse.getData().getSession()),
                            new GAuthRequest(otp, otpRefId)))
                    .enqueue(new Callback<GAuthResponse>() {
                        @Override
                        public void onResponse(Call<GAuthResponse> call, Response<GAuthResponse> response) {
                            try {
                                if (loader != null && loader.isShowing())
                                    loader.dismiss();
                                if (response.isSuccessful()) {
                                    if (response.body() != null) {
                                        if (response.body().getStatuscode() == 1) {
                                            // The OTP dialog closes only on success; on any error
                                            // it stays open while the message is shown.
                                            if (mDialog != null && mDialog.isShowing())
                                                mDialog.dismiss();
                                            Intent i = new Intent();
                                            // Both extras come from the reply, so the caller sees
                                            // the server's enabled and registered state after the
                                            // reset.
                                            i.putExtra("Enable", response.body().isEnabled());
                                            i.putExtra("Register", response.body().isAlreadyRegistered());
                                            mCustomAlertDialog.SuccessfulWithSingleCallBack("GAuth Reset", response.body().getMsg(), "OK", false, new CustomAlertDialog.DialogCallBack() {
                                                @Override
                                                public void onPositiveClick() {
                                                    setResult(RESULT_OK, i);
                                                    finish();
                                                }

                                                @Override
                                                public void onNegativeClick() {
                                                    setResult(RESULT_OK, i);
                                                    finish();
                                                }
                                            });
                                        } else if (!response.body().isVersionValid()) {
                                            ApiFintechUtilMethods.INSTANCE.versionDialog(context);
                                        } else {
                                            ApiNetworkingUtilMethods.INSTANCE.Error(context, "" + response.body().getMsg());
                                        }
                                    }
                                } else {
                                    ApiNetworkingUtilMethods.INSTANCE.apiErrorHandle(context, response.code(), response.message());
                                }
                            } catch (Exception ex) {
                                if (loader != null && loader.isShowing())
                                    loader.dismiss();
                                ApiNetworkingUtilMethods.INSTANCE.Error(context, "" + ex.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<GAuthResponse> call, Throwable t) {
                            try {
                                if (loader != null && loader.isShowing())
                                    loader.dismiss();
                                ApiNetworkingUtilMethods.INSTANCE.apiFailureError(context, t);
                            } catch (IllegalStateException ex) {
                                ApiNetworkingUtilMethods.INSTANCE.Error(context, ex.getMessage());
                                if (loader != null && loader.isShowing())
                                    loader.dismiss();
                            }
                        }
                    });
        } catch (Exception ex) {
            if (loader != null && loader.isShowing())
                loader.dismiss();
            ApiNetworkingUtilMethods.INSTANCE.Error(context, "" + ex.getMessage());
        }
    }

    /**
     * Toggles the factor using an OTP and reference id; handling matches ResetGAuthData except for
     * the toggle update and the title.
     */
    public void EnableDisableGAuthData(final Activity context, String otp, int otpRefId, Dialog mDialog) {
        try {
            ApiClient.getClient().create(NetworkingEndPointInterface.class)
                    .EnableDisableGAuthSetup(new GAuthRequest(new BasicRequest("" + mLoginDataResponse.getData().getUserID(), mLoginDataResponse.getData().getLoginTypeID(), ApplicationConstant.INSTANCE.APP_ID,
                            deviceId, "", ApiFintechUtilMethods.VERSION, deviceSerialNum, mLoginDataResponse.getData().getSessionID(), mLoginDataResponse.getData().getSession()),
                            new GAuthRequest(otp, otpRefId)))
                    .enqueue(new Callback<GAuthResponse>() {
                        @Override
                        public void onResponse(Call<GAuthResponse> call, Response<GAuthResponse> response) {
                            try {
                                if (loader != null && loader.isShowing())
                                    loader.dismiss();
                                if (response.isSuccessful()) {
                                    if (response.body() != null) {
                                        if (response.body().getStatuscode() == 1) {
                                            if (mDialog != null && mDialog.isShowing())
                                                mDialog.dismiss();
                                            // The switch is set to the server's state before the
                                            // dialog appears, so it is correct even while the
                                            // dialog is still open.
                                            toggleGAuthActive.setChecked(response.body().isEnabled());
                                            Intent i = new Intent();
                                            i.putExtra("Enable", response.body().isEnabled());
                                            i.putExtra("Register", response.body().isAlreadyRegistered());
                                            // The title follows the reply's isEnabled flag: "GAuth
                                            // Enable" when true and "GAuth Disable" when false.
                                            mCustomAlertDialog.SuccessfulWithSingleCallBack("GAuth " + (response.body().isEnabled() ? "Enable" : "Disable"), response.body().getMsg(), "OK", false, new CustomAlertDialog.DialogCallBack() {
                                                @Override
                                                public void onPositiveClick() {
                                                    setResult(RESULT_OK, i);
                                                    finish();
                                                }

                                                @Override
                                                public void onNegativeClick() {
                                                    setResult(RESULT_OK, i);
                                                    finish();
                                                }
                                            });
                                        } else if (!response.body().isVersionValid()) {
                                            // As in the other requests, an invalid version takes
                                            // priority over the server message whenever the status
                                            // code is not 1.
                                            ApiFintechUtilMethods.INSTANCE.versionDialog(context);
                                        } else {
                                            ApiNetworkingUtilMethods.INSTANCE.Error(context, "" + response.body().getMsg());
                                        }
                                    }
                                } else {
                                    ApiNetworkingUtilMethods.INSTANCE.apiErrorHandle(context, response.code(), response.message());
                                }
                            } catch (Exception ex) {
                                if (loader != null && loader.isShowing())
                                    loader.dismiss();
                                ApiNetworkingUtilMethods.INSTANCE.Error(context, "" + ex.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Call<GAuthResponse> call, Throwable t) {
                            try {
                                if (loader != null && loader.isShowing())
                                    loader.dismiss();
                                // A failure leaves the OTP dialog open; only the loader is
                                // dismissed before the error is reported.
                                ApiNetworkingUtilMethods.INSTANCE.apiFailureError(context, t);
                            } catch (IllegalStateException ex) {
                                ApiNetworkingUtilMethods.INSTANCE.Error(context, ex.getMessage());
                                if (loader != null && loader.isShowing())
                                    loader.dismiss();
                            }
                        }
                    });
        } catch (Exception ex) {
            if (loader != null && loader.isShowing())
                loader.dismiss();
            ApiNetworkingUtilMethods.INSTANCE.Error(context, "" + ex.getMessage());
        }
    }
}
