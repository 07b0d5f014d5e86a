/*
 * Gson fills data from an array of distributor objects under that key. Every Distributor field is
 * kept as text, so pincode and mobileNo are never parsed as numbers. The status fields use the
 * same keys as the other responses, so a caller can hand isVersionValid and msg to
 * ApiFintechUtilMethods.statusError.
 */
package com.melvevia.sv.digitalpay.Api.Fintech.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Distributors matching the pin code, state and city filter.
 */
public class DistributorListResponse {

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
     * Null when the JSON has no data key, so check it before iterating.
     */
    @Expose
    @SerializedName("data")
    ArrayList<Distributor> data;

    public int getStatuscode() {
        return statuscode;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isVersionValid() {
        return isVersionValid;
    }

    public ArrayList<Distributor> getData() {
        return data;
    }

    /**
     * One distributor's contact and location details, each held as the string the JSON sent, or
     * null when its key is missing.
     */
    public static class Distributor {
        @Expose
        @SerializedName("name")
        String name;
        @Expose
        @SerializedName("strUserId")
        String strUserId;
        @Expose
        @SerializedName("emailID")
        String emailID;
        @Expose
        @SerializedName("mobileNo")
        String mobileNo;
        @Expose
        @SerializedName("city")
        String city;
        @Expose
        @SerializedName("state")
        String state;
        @Expose
        @SerializedName("pincode")
        String pincode;
        @Expose
        @SerializedName("address")
        String address;

        public String getName() {
            return name;
        }

        public String getStrUserId() {
            return strUserId;
        }

        public String getEmailID() {
            return emailID;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public String getCity() {
            return city;
        }

        public String getState() {
            return state;
        }

        public String getPincode() {
            return pincode;
        }

        public String getAddress() {
            return address;
        }
    }
}
