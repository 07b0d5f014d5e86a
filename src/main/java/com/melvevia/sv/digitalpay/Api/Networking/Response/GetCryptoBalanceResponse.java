/*
 * Holds a crypto balance reply that Gson maps from JSON: a status code, a message, a version-valid
 * flag and a nested data object, each read through a getter.
 */
package com.melvevia.sv.digitalpay.Api.Networking.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melvevia.sv.digitalpay.Api.Networking.Object.GetCryptoBalanceData;

public class GetCryptoBalanceResponse {

    @Expose
    @SerializedName("data")
    GetCryptoBalanceData data;
    /**
     * Reads false both when the server sends false and when the key is absent, since Gson leaves
     * the Java default.
     */
    @Expose
    @SerializedName("isVersionValid")
    boolean isVersionValid;
    @Expose
    @SerializedName("msg")
    String msg;
    @Expose
    @SerializedName("statuscode")
    int statuscode;

    public int getStatuscode() {
        return statuscode;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isVersionValid() {
        return isVersionValid;
    }

    public GetCryptoBalanceData getData() {
        return data;
    }
}
