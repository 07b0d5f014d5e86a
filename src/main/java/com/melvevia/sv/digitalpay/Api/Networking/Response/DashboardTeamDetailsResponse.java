/*
 * Gson fills data from an array of team cards, each becoming a DashboardTeamDetailsList, while
 * statuscode, msg and isVersionValid carry the outcome under the same keys as the other responses.
 */
package com.melvevia.sv.digitalpay.Api.Networking.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melvevia.sv.digitalpay.Api.Networking.Object.DashboardTeamDetailsList;

import java.util.ArrayList;

/**
 * Team cards for the dashboard.
 */
public class DashboardTeamDetailsResponse {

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
     * Null when the JSON has no data key.
     */
    @Expose
    @SerializedName("data")
    ArrayList<DashboardTeamDetailsList> data;

    public int getStatuscode() {
        return statuscode;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isVersionValid() {
        return isVersionValid;
    }

    public ArrayList<DashboardTeamDetailsList> getData() {
        return data;
    }
}
