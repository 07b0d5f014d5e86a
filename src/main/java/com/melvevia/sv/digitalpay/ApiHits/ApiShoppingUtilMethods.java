/*
 * Fetches state and city lists from the Fintech endpoints and reports each result through
 * ApiResponseCallBack. Both fetches build the session request from stored preferences and pass the
 * call to the shared enqueue; an exception while building or enqueuing it goes to fail, which
 * reports ERROR_OTHER. Each path ends in one onSucess or onError call and hides the loader first
 * if it is showing.
 */
package com.melvevia.sv.digitalpay.ApiHits;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.melvevia.sv.digitalpay.Api.Fintech.Request.CityStateRequest;
import com.melvevia.sv.digitalpay.Api.Shopping.Response.StatesCitiesResponse;
import com.melvevia.sv.digitalpay.Util.CustomLoader;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * State and city lookups. Callers keep their own cache of the results.
 */
public enum ApiShoppingUtilMethods {
    INSTANCE;

    /**
     * onSucess gets the StatesCitiesResponse typed as Object; onError gets either a backend
     * statuscode other than 1 or one of ERROR_OTHER and ERROR_NETWORK.
     */
    public interface ApiResponseCallBack {
        void onSucess(Object object);

        void onError(int error);
    }

    /**
     * Only this fetch can show the loader, and only when showLoader is true, a loader is given and
     * it is not already showing; getCitiesList never shows it but still dismisses it.
     */
    public void getStatesList(Activity activity, CustomLoader loader, boolean showLoader, ApiResponseCallBack callBack) {
        if (showLoader && loader != null && !loader.isShowing()) {
            loader.show();
        }
        try {
            Call<StatesCitiesResponse> call = ApiClient.getClient().create(FintechEndPointInterface.class)
                    .GetStateList(ApiFintechUtilMethods.INSTANCE.basicRequest(ApiFintechUtilMethods.INSTANCE.getAppPreferences(activity)));
            enqueue(loader, call, callBack);
        } catch (Exception e) {
            fail(loader, callBack, ApiFintechUtilMethods.INSTANCE.ERROR_OTHER);
        }
    }

    public void getCitiesList(Activity activity, CustomLoader loader, int stateId, ApiResponseCallBack callBack) {
        try {
            // The state id is sent as text, so 12 becomes "12", inside an inner CityStateRequest
            // wrapped with the session request.
            Call<StatesCitiesResponse> call = ApiClient.getClient().create(FintechEndPointInterface.class)
                    .GetCityList(new CityStateRequest(ApiFintechUtilMethods.INSTANCE.basicRequest(ApiFintechUtilMethods.INSTANCE.getAppPreferences(activity)), new CityStateRequest("", "" + stateId, "0")));
            enqueue(loader, call, callBack);
        } catch (Exception e) {
            fail(loader, callBack, ApiFintechUtilMethods.INSTANCE.ERROR_OTHER);
        }
    }

    public void ErrorWithTitle(Activity activity, String title, String msg) {
        // A null or finishing activity shows nothing, so a late answer cannot open a dialog on a
        // closing screen.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * statuscode 1 calls onSucess with the response; another statuscode calls onError with it (the
     * caller shows its own dialog). HTTP errors give ERROR_OTHER, transport failures ERROR_NETWORK.
     */
    private void enqueue(CustomLoader loader, Call<StatesCitiesResponse> call, ApiResponseCallBack callBack) {
        call.enqueue(new Callback<StatesCitiesResponse>() {
            @Override
            public void onResponse(@NonNull Call<StatesCitiesResponse> call, @NonNull Response<StatesCitiesResponse> response) {
                dismiss(loader);
                StatesCitiesResponse body = response.body();
                // A non-2xx reply or an empty body both give ERROR_OTHER before the statuscode is
                // read.
                if (!response.isSuccessful() || body == null) {
                    callBack.onError(ApiFintechUtilMethods.INSTANCE.ERROR_OTHER);
                } else if (body.getStatuscode() == 1) {
                    callBack.onSucess(body);
                } else {
                    // The backend's statuscode itself is passed on as the error value.
                    callBack.onError(body.getStatuscode());
                }
            }

            @Override
            public void onFailure(@NonNull Call<StatesCitiesResponse> call, @NonNull Throwable t) {
                // Retrofit reports connection and timeout problems as IOException, which maps to
                // ERROR_NETWORK; every other throwable maps to ERROR_OTHER.
                fail(loader, callBack, t instanceof IOException ? ApiFintechUtilMethods.INSTANCE.ERROR_NETWORK
                        : ApiFintechUtilMethods.INSTANCE.ERROR_OTHER);
            }
        });
    }

    private void fail(CustomLoader loader, ApiResponseCallBack callBack, int error) {
        // The loader is hidden before the callback runs.
        dismiss(loader);
        callBack.onError(error);
    }

    private void dismiss(CustomLoader loader) {
        // Accepts a null loader and skips one that is no longer showing.
        if (loader != null && loader.isShowing()) {
            loader.dismiss();
        }
    }
}
