/*
 * Holds a deposit target reply for one technology, mapped by Gson: its id, two separate name
 * fields, a code, an address link, the deposit address, the user id, the deposit currency and an
 * auto-deposit flag, plus the status code, message and version flag. Getters return the stored
 * values unchanged.
 */
package com.melvevia.sv.digitalpay.Api.Networking.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetTechnologyQrResponse {

    @Expose
    @SerializedName("techaddressUrl")
    String techaddressUrl;
    /**
     * technologyName and techName come from different JSON keys, so either one may be filled while
     * the other is null; each has its own getter.
     */
    @Expose
    @SerializedName("technologyName")
    String technologyName;
    @Expose
    @SerializedName("techCode")
    String techCode;
    @Expose
    @SerializedName("userId")
    String userId;
    @Expose
    @SerializedName("depositCurrency")
    String depositCurrency;
    @Expose
    @SerializedName("address")
    String address;
    /**
     * A missing key reads as false, the same as an explicit false.
     */
    @Expose
    @SerializedName("isAutoDeposit")
    boolean isAutoDeposit;
    @Expose
    @SerializedName("msg")
    String msg;
    @Expose
    @SerializedName("isVersionValid")
    boolean isVersionValid;
    @Expose
    @SerializedName("techName")
    String techName;
    @Expose
    @SerializedName("statuscode")
    int statuscode;
    @Expose
    @SerializedName("technologyId")
    int technologyId;

    public int getStatuscode() {
        return statuscode;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isVersionValid() {
        return isVersionValid;
    }

    public int getTechnologyId() {
        return technologyId;
    }

    public String getTechaddressUrl() {
        return techaddressUrl;
    }

    public String getTechnologyName() {
        return technologyName;
    }

    public String getTechName() {
        return techName;
    }

    public String getTechCode() {
        return techCode;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isAutoDeposit() {
        return isAutoDeposit;
    }

    public String getAddress() {
        return address;
    }

    public String getDepositCurrency() {
        return depositCurrency;
    }
}
