/*
 * Maps the reply for one currency conversion quote: the conversion id, the source and target
 * currency ids, the rate as a double, and the status, message and version flag, each returned as
 * is by its getter.
 */
package com.melvevia.sv.digitalpay.Api.Networking.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetLiveRateResponse {

    @Expose
    @SerializedName("conversionId")
    int conversionId;
    @Expose
    @SerializedName("fromCurrId")
    int fromCurrId;
    @Expose
    @SerializedName("toCurrId")
    int toCurrId;
    /**
     * Held as a double, so the rate carries binary rounding; an absent key reads as 0.0.
     */
    @Expose
    @SerializedName("liveRate")
    double liveRate;
    @Expose
    @SerializedName("statuscode")
    int statuscode;
    @Expose
    @SerializedName("msg")
    String msg;
    @Expose
    @SerializedName("isVersionValid")
    boolean isVersionValid;

    public int getConversionId() {
        return conversionId;
    }

    public int getFromCurrId() {
        return fromCurrId;
    }

    public int getToCurrId() {
        return toCurrId;
    }

    public double getLiveRate() {
        return liveRate;
    }

    public int getStatuscode() {
        return statuscode;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isVersionValid() {
        return isVersionValid;
    }
}
