/*
 * Maps a reward report reply: a capping amount, current and laps income, a laps start date kept as
 * a raw string, and a list of entries. The status code, message and the version and app-valid
 * flags sit in public fields that also have getters.
 */
package com.melvevia.sv.digitalpay.Api.Networking.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RewardDetailReportResponse {

    @Expose
    @SerializedName("capingAmount")
    double capingAmount;
    @Expose
    @SerializedName("currentIncome")
    double currentIncome;
    @Expose
    @SerializedName("lapsIncome")
    double lapsIncome;
    /**
     * Kept as the server's text; nothing here parses it, so its format is whatever the JSON holds.
     */
    @Expose
    @SerializedName("lapsStartDate")
    String lapsStartDate;
    /**
     * Gson parses each entry as this same class, so every entry has the same amount and date
     * fields.
     */
    @Expose
    @SerializedName("rewardDetailReport")
    ArrayList<RewardDetailReportResponse> rewardDetailReport;
    @Expose
    @SerializedName("statuscode")
    public int statuscode;
    @Expose
    @SerializedName("msg")
    public String msg;
    @Expose
    @SerializedName("isVersionValid")
    public boolean isVersionValid;
    @Expose
    @SerializedName("isAppValid")
    public boolean isAppValid;

    public double getCapingAmount() {
        return capingAmount;
    }

    public double getCurrentIncome() {
        return currentIncome;
    }

    public double getLapsIncome() {
        return lapsIncome;
    }

    public String getLapsStartDate() {
        return lapsStartDate;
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

    public boolean isAppValid() {
        return isAppValid;
    }

    public ArrayList<RewardDetailReportResponse> getRewardDetailReport() {
        return rewardDetailReport;
    }
}
