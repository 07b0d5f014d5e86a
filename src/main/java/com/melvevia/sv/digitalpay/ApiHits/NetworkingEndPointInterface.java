/*
 * Retrofit declarations for the Networking backend: currency list, team summaries, live rate,
 * crypto balance, the authenticator setup flow, withdrawals and deposit QR. Each method POSTs its
 * argument as the request body to a path relative to ApiClient's base URL and returns a Call that
 * does nothing until enqueued or executed. Request types such as GAuthRequest, GetLiveRateRequest
 * and CryptoWithdrawalRequest are nested: an outer object with the session and an inner copy with
 * the call's own fields.
 */
package com.melvevia.sv.digitalpay.ApiHits;

import com.melvevia.sv.digitalpay.Api.Fintech.Request.BasicRequest;
import com.melvevia.sv.digitalpay.Api.Fintech.Response.BasicResponse2;
import com.melvevia.sv.digitalpay.Api.Networking.Request.CryptoBalanceRequest;
import com.melvevia.sv.digitalpay.Api.Networking.Request.FindUserDetailsByIdRequest;
import com.melvevia.sv.digitalpay.Api.Networking.Request.GAuthRequest;
import com.melvevia.sv.digitalpay.Api.Networking.Request.GetLiveRateRequest;
import com.melvevia.sv.digitalpay.Api.Networking.Request.LevelWiseTeamRequest;
import com.melvevia.sv.digitalpay.Api.Networking.Response.CheckDepositBalanceResponse;
import com.melvevia.sv.digitalpay.Api.Networking.Response.DashboardTeamDetailsResponse;
import com.melvevia.sv.digitalpay.Api.Networking.Response.GAuthResponse;
import com.melvevia.sv.digitalpay.Api.Networking.Response.GetCryptoBalanceResponse;
import com.melvevia.sv.digitalpay.Api.Networking.Response.GetCurrencyListResponse;
import com.melvevia.sv.digitalpay.Api.Networking.Response.GetLiveRateResponse;
import com.melvevia.sv.digitalpay.Api.Networking.Response.GetTechnologyQrResponse;
import com.melvevia.sv.digitalpay.Api.Networking.Response.LevelWiseTeamCountResponse;
import com.melvevia.sv.digitalpay.Api.Networking.Response.LevelWiseTeamMembersResponse;
import com.melvevia.sv.digitalpay.Networking.Activity.CryptoWithdrawalRequest;
import com.melvevia.sv.digitalpay.Networking.Activity.WalletCryptoReportRequest;
import com.melvevia.sv.digitalpay.Networking.Activity.WalletCryptoReportResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface NetworkingEndPointInterface {

    @POST("Networking/GetCurrencyList")
    Call<GetCurrencyListResponse> GetCurrencyList(@Body BasicRequest request);

    @POST("Networking/DashboardTeamDetails")
    Call<DashboardTeamDetailsResponse> DashboardTeamDetails(@Body BasicRequest request);

    /**
     * Takes only the session; GenerationTeamLevelWiseActivity shows its data as one row per level.
     */
    @POST("Networking/LevelWiseTeamCount")
    Call<LevelWiseTeamCountResponse> LevelWiseTeamCount(@Body BasicRequest request);

    /**
     * The level and the filter (All, Active or Deactive) travel in the inner LevelWiseTeamRequest.
     */
    @POST("Networking/LevelWiseTeamMembers")
    Call<LevelWiseTeamMembersResponse> LevelWiseTeamMembers(@Body LevelWiseTeamRequest request);

    @POST("Networking/GetLiveRate")
    Call<GetLiveRateResponse> GetLiveRate(@Body GetLiveRateRequest request);

    @POST("Networking/GetCryptoBalance")
    Call<GetCryptoBalanceResponse> GetCryptoBalance(@Body CryptoBalanceRequest request);

    /**
     * First step of authenticator setup, sent by OTPSendApi with only the session; its reply
     * carries the reference id that the next step needs.
     */
    @POST("Networking/SendOTP")
    Call<GAuthResponse> SendOTP(@Body BasicRequest request);

    /**
     * Second step, sent by ApiNetworkingUtilMethods.GetGoogleAuthData with the emailed OTP and
     * that reference id.
     */
    @POST("Networking/GetGoogleAuthData")
    Call<GAuthResponse> GetGoogleAuthData(@Body GAuthRequest request);

    /**
     * This call and the next two take the same GAuthRequest shape and reply with GAuthResponse.
     */
    @POST("Networking/VerifyGAuthSetup")
    Call<GAuthResponse> VerifyGAuthSetup(@Body GAuthRequest request);

    @POST("Networking/ResetGAuthSetup")
    Call<GAuthResponse> ResetGAuthSetup(@Body GAuthRequest request);

    @POST("Networking/EnableDisableGAuthSetup")
    Call<GAuthResponse> EnableDisableGAuthSetup(@Body GAuthRequest request);

    /**
     * otpType inside the request selects which code, if any, comes with the withdrawal; the reply
     * is a plain BasicResponse2.
     */
    @POST("Networking/CryptoWithDrawal")
    Call<BasicResponse2> CryptoWithDrawal(@Body CryptoWithdrawalRequest request);

    @POST("Networking/WithdrawalWalletReport")
    Call<WalletCryptoReportResponse> WithdrawalWalletReport(@Body WalletCryptoReportRequest request);

    /**
     * Its answer is what getGenrateQrData later reads back from preferences as a
     * GetTechnologyQrResponse.
     */
    @POST("Networking/GenerateTechnologyQR")
    Call<GetTechnologyQrResponse> GenerateTechnologyQR(@Body FindUserDetailsByIdRequest request);

    @POST("Networking/CheckBalanceForAutoDeposit")
    Call<CheckDepositBalanceResponse> CheckBalanceForAutoDeposit(@Body FindUserDetailsByIdRequest request);
}
