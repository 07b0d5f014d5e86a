/*
 * Holds a deposit balance reply that Gson fills from JSON, with read-only getters and no
 * Parcelable support.
 */
package com.melvevia.sv.digitalpay.Api.Networking.Object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckDepositBalanceData {

    /**
     * statuscode and msg sit inside this object itself, so callers read the result from here.
     */
    @Expose
    @SerializedName("statuscode")
    int statuscode;

    @Expose
    @SerializedName("userId")
    String userId;

    @Expose
    @SerializedName("userAddress")
    String userAddress;

    @Expose
    @SerializedName("technologyId")
    int technologyId;

    /**
     * decimalSupport is kept as a double, as is balance, and this class neither rounds nor
     * converts either one.
     */
    @Expose
    @SerializedName("decimalSupport")
    double decimalSupport;

    /**
     * url, userId and userAddress are returned as strings exactly as received.
     */
    @Expose
    @SerializedName("url")
    String url;

    @Expose
    @SerializedName("msg")
    String msg;

    public int getStatuscode() {
        return statuscode;
    }

    public int getTechnologyId() {
        return technologyId;
    }

    @Expose
    @SerializedName("balance")
    double balance;

    @Expose
    @SerializedName("walletId")
    int walletId;

    public int getWalletId() {
        return walletId;
    }

    public double getDecimalSupport() {
        return decimalSupport;
    }

    public String getMsg() {
        return msg;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public String getUrl() {
        return url;
    }

    public double getBalance() {
        return balance;
    }
}
