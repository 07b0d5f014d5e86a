/*
 * Signs the user in against Fintech/Login and opens the networking dashboard. When
 * getLoginResponse finds a stored login in onCreate, the form is never built and the activity
 * finishes at once. Otherwise login checks both fields and connectivity, gathers the device id and
 * serial, and enqueues one request; a statuscode 1 answer with data is saved as JSON under
 * KEY_LOGIN together with the Google 2FA flag before the dashboard opens. Any other answer shows
 * its message, and any transport failure shows the network error.
 */
package com.melvevia.sv.digitalpay.Fintech.Login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.melvevia.sv.digitalpay.Api.Fintech.Request.LoginRequest;
import com.melvevia.sv.digitalpay.Api.Fintech.Response.LoginResponse;
import com.melvevia.sv.digitalpay.ApiHits.ApiClient;
import com.melvevia.sv.digitalpay.ApiHits.ApiFintechUtilMethods;
import com.melvevia.sv.digitalpay.ApiHits.ApplicationConstant;
import com.melvevia.sv.digitalpay.ApiHits.FintechEndPointInterface;
import com.melvevia.sv.digitalpay.Networking.Activity.NetworkingDashboardActivity;
import com.melvevia.sv.digitalpay.R;
import com.melvevia.sv.digitalpay.Util.AppPreferences;
import com.melvevia.sv.digitalpay.Util.CustomLoader;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher: signs in and stores the login, or goes straight on when a login is stored.
 */
public class LoginActivity extends AppCompatActivity {

    private AppPreferences mAppPreferences;
    private EditText userId, password;
    private CustomLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppPreferences = ApiFintechUtilMethods.INSTANCE.getAppPreferences(this);
        // The early return skips setContentView, so the fields and loader stay null; nothing on
        // this path uses them.
        if (ApiFintechUtilMethods.INSTANCE.getLoginResponse(mAppPreferences) != null) {
            openDashboard();
            return;
        }
        setContentView(R.layout.activity_login);
        userId = findViewById(R.id.userId);
        password = findViewById(R.id.password);
        loader = new CustomLoader(this, android.R.style.Theme_Translucent_NoTitleBar);
        findViewById(R.id.loginBtn).setOnClickListener(v -> login());
    }

    private void login() {
        // The user ID is trimmed, but the password is sent exactly as typed, spaces included.
        String user = userId.getText().toString().trim();
        String pass = password.getText().toString();
        if (user.isEmpty()) {
            userId.setError("Please enter User ID");
            userId.requestFocus();
            return;
        }
        if (pass.isEmpty()) {
            password.setError("Please enter Password");
            password.requestFocus();
            return;
        }
        // Checked after the field checks, so empty fields are reported even offline.
        if (!ApiFintechUtilMethods.INSTANCE.isNetworkAvialable(this)) {
            ApiFintechUtilMethods.INSTANCE.NetworkError(this);
            return;
        }
        // Both getters store the value they return, so the device id and serial sent here are the
        // ones every later request sends.
        String deviceId = ApiFintechUtilMethods.INSTANCE.getDeviceId(this);
        String serial = ApiFintechUtilMethods.INSTANCE.getSerialNumber(mAppPreferences);
        loader.show();
        ApiClient.getClient().create(FintechEndPointInterface.class)
                .Login(new LoginRequest(user, pass, ApplicationConstant.INSTANCE.APP_ID, deviceId, serial, ApiFintechUtilMethods.VERSION))
                .enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<LoginResponse> call, @NonNull Response<LoginResponse> response) {
                        loader.dismiss();
                        LoginResponse body = response.body();
                        // All three conditions must hold; a status 1 answer without data is
                        // treated as a failure and shows its message.
                        if (body != null && body.getStatuscode() == 1 && body.getData() != null) {
                            // Stored as the full response JSON under KEY_LOGIN; onCreate checks
                            // getLoginResponse on later launches to skip this screen.
                            mAppPreferences.set(ApiFintechUtilMethods.INSTANCE.KEY_LOGIN, new Gson().toJson(body));
                            // The key is the text of the user_google_2fa_enable string resource.
                            mAppPreferences.set(getString(R.string.user_google_2fa_enable), body.getData().isGoogle2FAEnable());
                            openDashboard();
                        } else {
                            // A null body, as from a non-2xx reply, passes null as the message.
                            ApiFintechUtilMethods.INSTANCE.Error(LoginActivity.this, body == null ? null : body.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<LoginResponse> call, @NonNull Throwable t) {
                        loader.dismiss();
                        // Every failure, whatever the throwable, shows the same network error.
                        ApiFintechUtilMethods.INSTANCE.NetworkError(LoginActivity.this);
                    }
                });
    }

    private void openDashboard() {
        startActivity(new Intent(this, NetworkingDashboardActivity.class));
        // finish removes this screen, so going back from the dashboard does not return here.
        finish();
    }
}
