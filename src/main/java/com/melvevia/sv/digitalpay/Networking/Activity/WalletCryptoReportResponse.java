/*
 * Gson envelope for the withdrawal report request. WalletOrCryptoReportNetworkingActivity treats a
 * statuscode of 1 as success and copies the rows out of report. For any other code it shows msg.
 */
package com.melvevia.sv.digitalpay.Networking.Activity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Withdrawal report rows.
 */
public class WalletCryptoReportResponse {

    @Expose
    @SerializedName("statuscode")
    int statuscode;
    @Expose
    @SerializedName("msg")
    String msg;
    @Expose
    @SerializedName("isVersionValid")
    boolean isVersionValid;
    /**
     * Null when the key is absent. The activity checks for that before it copies the rows.
     */
    @Expose
    @SerializedName("report")
    ArrayList<WalletCryptoReport> report;

    public int getStatuscode() {
        return statuscode;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isVersionValid() {
        return isVersionValid;
    }

    public ArrayList<WalletCryptoReport> getReport() {
        return report;
    }
}
