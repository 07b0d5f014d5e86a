package com.melvevia.sv.digitalpay.Api.Fintech.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The status part of a response, as nested under "data" in BasicResponse2.
 */
public class BasicResponse {

    @Expose
    @SerializedName("statuscode")
    int statuscode;

    @Expose
    @SerializedName("msg")
    String msg;

    public int getStatuscode() {
        return statuscode;
    }

    public String getMsg() {
        return msg;
    }
}
