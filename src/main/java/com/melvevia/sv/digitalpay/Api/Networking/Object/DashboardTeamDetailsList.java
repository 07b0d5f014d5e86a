package com.melvevia.sv.digitalpay.Api.Networking.Object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One team card on the dashboard. displayFields names the parts the card shows. Serializable so a
 * tapped card can be passed as an extra.
 */
public class DashboardTeamDetailsList implements Serializable {
    @Expose
    @SerializedName("displayFields")
    String displayFields;
    @Expose
    @SerializedName("displayName")
    String displayName;
    @Expose
    @SerializedName("headerName1")
    String headerName1;
    @Expose
    @SerializedName("headerValue1")
    String headerValue1;
    @Expose
    @SerializedName("headerValue2")
    String headerValue2;
    @Expose
    @SerializedName("headerValue3")
    String headerValue3;

    public String getDisplayFields() {
        return displayFields;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getHeaderName1() {
        return headerName1;
    }

    public String getHeaderValue1() {
        return headerValue1;
    }

    public String getHeaderValue2() {
        return headerValue2;
    }

    public String getHeaderValue3() {
        return headerValue3;
    }
}
