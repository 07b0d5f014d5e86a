/*
 * Retrofit declarations for the Fintech backend: each method POSTs its argument as the request
 * body to a path relative to ApiClient's base URL and returns a Call that does nothing until it is
 * enqueued or executed.
 */
package com.melvevia.sv.digitalpay.ApiHits;

import com.melvevia.sv.digitalpay.Api.Fintech.Request.BasicRequest;
import com.melvevia.sv.digitalpay.Api.Fintech.Request.CityStateRequest;
import com.melvevia.sv.digitalpay.Api.Fintech.Request.LoginRequest;
import com.melvevia.sv.digitalpay.Api.Fintech.Response.BalanceResponse;
import com.melvevia.sv.digitalpay.Api.Fintech.Response.DistributorListResponse;
import com.melvevia.sv.digitalpay.Api.Fintech.Response.LoginResponse;
import com.melvevia.sv.digitalpay.Api.Shopping.Response.StatesCitiesResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FintechEndPointInterface {

    /**
     * The only call here whose request holds raw credentials instead of a session; LoginActivity
     * sends it and stores the answer.
     */
    @POST("Fintech/Login")
    Call<LoginResponse> Login(@Body LoginRequest request);

    @POST("Fintech/GetBalance")
    Call<BalanceResponse> GetBalance(@Body BasicRequest request);

    /**
     * Takes a CityStateRequest, the same wrapper GetCityList uses around the session request.
     */
    @POST("Fintech/GetDistributorList")
    Call<DistributorListResponse> getDistributorList(@Body CityStateRequest request);

    /**
     * State and city lists share one response type; ApiShoppingUtilMethods sends both.
     */
    @POST("Fintech/GetStateList")
    Call<StatesCitiesResponse> GetStateList(@Body BasicRequest request);

    @POST("Fintech/GetCityList")
    Call<StatesCitiesResponse> GetCityList(@Body CityStateRequest request);
}
