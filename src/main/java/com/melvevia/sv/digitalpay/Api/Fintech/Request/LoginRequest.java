/*
 * Gson sends these sign-in credentials under the JSON keys shown, and the constructor copies its
 * six arguments unchanged, so nothing here checks or trims them.
 */
package com.melvevia.sv.digitalpay.Api.Fintech.Request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Sign-in body: the user's credentials plus the device and app version.
 */
public class LoginRequest {
    @Expose
    @SerializedName("userID")
    String userID;
    @Expose
    @SerializedName("password")
    String password;
    @Expose
    @SerializedName("appid")
    String appid;
    @Expose
    @SerializedName("imei")
    String imei;
    @Expose
    @SerializedName("serialNo")
    String serialNo;
    @Expose
    @SerializedName("version")
    String version;

    public LoginRequest(String userID, String password, String appId, String deviceId, String serialNo, String version) {
        this.userID = userID;
        this.password = password;
        this.appid = appId;
        // As in BasicRequest, the deviceId argument is sent under the key imei.
        this.imei = deviceId;
        this.serialNo = serialNo;
        this.version = version;
    }
}
