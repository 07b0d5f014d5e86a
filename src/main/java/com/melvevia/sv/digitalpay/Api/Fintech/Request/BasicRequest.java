/*
 * Gson writes these fields into a request body under the JSON keys shown, and the constructor only
 * copies its arguments. ApiFintechUtilMethods.basicRequest fills it from the stored login, a
 * device id and a serial, with regKey left empty.
 */
package com.melvevia.sv.digitalpay.Api.Fintech.Request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The session every call carries, either as the whole body or as the envelope's appSession.
 */
public class BasicRequest {
    @Expose
    @SerializedName("userID")
    String userID;
    @Expose
    @SerializedName("loginTypeID")
    int loginTypeID;
    @Expose
    @SerializedName("appid")
    String appid;
    @Expose
    @SerializedName("imei")
    String imei;
    @Expose
    @SerializedName("regKey")
    String regKey;
    @Expose
    @SerializedName("version")
    String version;
    @Expose
    @SerializedName("serialNo")
    String serialNo;
    @Expose
    @SerializedName("sessionID")
    int sessionID;
    @Expose
    @SerializedName("session")
    String session;

    public BasicRequest(String userID, int loginTypeID, String appId, String deviceId, String regKey, String version, String serialNo, int sessionID, String session) {
        this.userID = userID;
        this.loginTypeID = loginTypeID;
        this.appid = appId;
        // The deviceId argument goes out under the key imei.
        this.imei = deviceId;
        this.regKey = regKey;
        this.version = version;
        this.serialNo = serialNo;
        this.sessionID = sessionID;
        this.session = session;
    }
}
