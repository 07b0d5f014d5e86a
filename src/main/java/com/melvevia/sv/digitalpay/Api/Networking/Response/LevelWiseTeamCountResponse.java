/*
 * Gson fills data with one DataPoolCount per array element in the order the JSON lists them;
 * nothing here sorts by level or checks for repeated levels.
 */
package com.melvevia.sv.digitalpay.Api.Networking.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Member counts per team level.
 */
public class LevelWiseTeamCountResponse {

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
    ArrayList<DataPoolCount> data;

    public int getStatuscode() {
        return statuscode;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isVersionValid() {
        return isVersionValid;
    }

    public ArrayList<DataPoolCount> getData() {
        return data;
    }
}
