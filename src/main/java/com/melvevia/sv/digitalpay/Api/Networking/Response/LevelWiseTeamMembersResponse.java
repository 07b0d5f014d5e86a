/*
 * Gson reads the status fields and a data array of Member objects. The level and filter that chose
 * them travel in LevelWiseTeamRequest and are not echoed here, so the caller must keep them to
 * know which list it holds.
 */
package com.melvevia.sv.digitalpay.Api.Networking.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The members of one team level that match the requested filter.
 */
public class LevelWiseTeamMembersResponse {

    @Expose
    @SerializedName("statuscode")
    int statuscode;
    @Expose
    @SerializedName("msg")
    String msg;
    @Expose
    @SerializedName("isVersionValid")
    boolean isVersionValid;
    @Expose
    @SerializedName("data")
    ArrayList<Member> data;

    public int getStatuscode() {
        return statuscode;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isVersionValid() {
        return isVersionValid;
    }

    public ArrayList<Member> getData() {
        return data;
    }

    public static class Member {
        @Expose
        @SerializedName("userID")
        String userID;
        @Expose
        @SerializedName("name")
        String name;
        /**
         * Set from the JSON key isActive; a member without that key reads as inactive, since a
         * missing boolean stays false.
         */
        @Expose
        @SerializedName("isActive")
        boolean isActive;

        public String getUserID() {
            return userID;
        }

        public String getName() {
            return name;
        }

        public boolean isActive() {
            return isActive;
        }
    }
}
