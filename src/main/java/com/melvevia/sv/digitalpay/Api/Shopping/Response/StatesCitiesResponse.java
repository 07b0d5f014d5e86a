/*
 * Gson fills statesCities from the array under that key. Which fields of each StatesCities entry
 * are set depends on whether states or cities were asked for, and absent ones stay null or 0.
 */
package com.melvevia.sv.digitalpay.Api.Shopping.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melvevia.sv.digitalpay.Api.Shopping.Object.StatesCities;

import java.util.ArrayList;

/**
 * The state list, or one state's city list.
 */
public class StatesCitiesResponse {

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
     * Null when the JSON has no statesCities key.
     */
    @Expose
    @SerializedName("statesCities")
    ArrayList<StatesCities> statesCities;

    public int getStatuscode() {
        return statuscode;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isVersionValid() {
        return isVersionValid;
    }

    public ArrayList<StatesCities> getStatesCities() {
        return statesCities;
    }
}
