package com.melvevia.sv.digitalpay.Api.Shopping.Object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A state (stateID, stateName) or a city (cityID, cityName, and its stateID).
 */
public class StatesCities {
    @Expose
    @SerializedName("stateID")
    int stateID;
    @Expose
    @SerializedName("stateName")
    public String stateName;
    @Expose
    @SerializedName("cityID")
    int cityID;
    @Expose
    @SerializedName("cityName")
    public String cityName;

    public int getStateID() {
        return stateID;
    }

    public int getCityID() {
        return cityID;
    }
}
