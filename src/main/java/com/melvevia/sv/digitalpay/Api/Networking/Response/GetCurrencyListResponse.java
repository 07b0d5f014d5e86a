/*
 * Models a currency list reply that Gson maps from JSON: a list of rate entries plus the identity
 * of one fiat currency (id, name, symbol, image link, technology id), along with the status code,
 * message and version flag. Each getter returns its field with no conversion.
 */
package com.melvevia.sv.digitalpay.Api.Networking.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melvevia.sv.digitalpay.Api.Networking.Object.LiveRateData;

import java.util.ArrayList;

public class GetCurrencyListResponse {

    /**
     * Null when the reply has no data key, so check it before iterating; an empty JSON array gives
     * an empty list.
     */
    @Expose
    @SerializedName("data")
    ArrayList<LiveRateData> data;
    @Expose
    @SerializedName("fiatCurrID")
    int fiatCurrID;
    @Expose
    @SerializedName("fiatCurrName")
    String fiatCurrName;
    @Expose
    @SerializedName("fiatCurrSymbol")
    String fiatCurrSymbol;
    @Expose
    @SerializedName("fiatImageUrl")
    String fiatImageUrl;
    @Expose
    @SerializedName("fiatTechnologyId")
    int fiatTechnologyId;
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

    public int getFiatTechnologyId() {
        return fiatTechnologyId;
    }

    public int getFiatCurrID() {
        return fiatCurrID;
    }

    public String getFiatImageUrl() {
        return fiatImageUrl;
    }

    public String getFiatCurrSymbol() {
        return fiatCurrSymbol;
    }

    public String getFiatCurrName() {
        return fiatCurrName;
    }

    public ArrayList<LiveRateData> getData() {
        return data;
    }
}
