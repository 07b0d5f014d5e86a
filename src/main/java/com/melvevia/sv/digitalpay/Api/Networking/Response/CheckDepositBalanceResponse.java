/*
 * Holds a deposit balance check reply that Gson maps from JSON: a status code, a message and a
 * nested data object, each read through a getter.
 */
package com.melvevia.sv.digitalpay.Api.Networking.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melvevia.sv.digitalpay.Api.Networking.Object.CheckDepositBalanceData;

public class CheckDepositBalanceResponse {

    @Expose
    @SerializedName("data")
    CheckDepositBalanceData data;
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

    public CheckDepositBalanceData getData() {
        return data;
    }
}
