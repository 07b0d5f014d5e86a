/*
 * Gson model of one row of the withdrawal report. Each field is filled from the JSON key named in
 * its SerializedName, which is how the server spellings liveID and convsertionRate are matched.
 * There are no setters, so a row is only ever filled by deserialization and then read through the
 * getters.
 */
package com.melvevia.sv.digitalpay.Networking.Activity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One withdrawal report row. status: 1 processing, 2 success, 3 failed, other positive reverted.
 */
public class WalletCryptoReport {
    @Expose
    @SerializedName("tid")
    int tid;
    @Expose
    @SerializedName("status")
    int status;
    /**
     * The JSON key is liveID, but the getter is getLiveId.
     */
    @Expose
    @SerializedName("liveID")
    String liveID;
    @Expose
    @SerializedName("toWallet")
    String toWallet;
    /**
     * If a numeric key is missing from the JSON, the field keeps its Java default of 0. A missing
     * string key leaves its field null.
     */
    @Expose
    @SerializedName("liveRate")
    double liveRate;
    @Expose
    @SerializedName("toAddress")
    String toAddress;
    @Expose
    @SerializedName("fromCurrencyName")
    String fromCurrencyName;
    @Expose
    @SerializedName("toCurrencyName")
    String toCurrencyName;
    @Expose
    @SerializedName("requestedAmount")
    double requestedAmount;
    /**
     * The field name follows the server key convsertionRate letter for letter, so the key must not
     * be corrected here on its own.
     */
    @Expose
    @SerializedName("convsertionRate")
    double convsertionRate;
    @Expose
    @SerializedName("transferAmount")
    double transferAmount;
    /**
     * Kept as the raw server text. No date parsing happens in this class.
     */
    @Expose
    @SerializedName("entryDate")
    String entryDate;
    @Expose
    @SerializedName("userName")
    String userName;
    @Expose
    @SerializedName("userId")
    String userId;

    public int getTid() {
        return tid;
    }

    public int getStatus() {
        return status;
    }

    public String getLiveId() {
        return liveID;
    }

    public String getToWallet() {
        return toWallet;
    }

    public double getLiveRate() {
        return liveRate;
    }

    public String getToAddress() {
        return toAddress;
    }

    public String getFromCurrencyName() {
        return fromCurrencyName;
    }

    public String getToCurrencyName() {
        return toCurrencyName;
    }

    public double getRequestedAmount() {
        return requestedAmount;
    }

    public double getConvsertionRate() {
        return convsertionRate;
    }

    public double getTransferAmount() {
        return transferAmount;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }
}
