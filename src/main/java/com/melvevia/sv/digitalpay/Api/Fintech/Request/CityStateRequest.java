/*
 * Builds a city/state lookup body in two layers. The three-string constructor fills Pincode,
 * StateID and CityID, and the second constructor nests that object under "request" beside a
 * BasicRequest session under "appSession".
 */
package com.melvevia.sv.digitalpay.Api.Fintech.Request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CityStateRequest {
    @Expose
    @SerializedName("appSession")
    public BasicRequest appSession;

    @Expose
    @SerializedName("request")
    public CityStateRequest request;

    String Pincode;
    String StateID;
    String CityID;

    public CityStateRequest(String pincode, String stateID, String cityID) {
        Pincode = pincode;
        StateID = stateID;
        CityID = cityID;
    }

    public CityStateRequest(BasicRequest appSession, CityStateRequest request) {
        this.appSession = appSession;
        this.request = request;
    }
}
