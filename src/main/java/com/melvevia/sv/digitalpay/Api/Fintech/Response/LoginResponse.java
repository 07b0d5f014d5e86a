/*
 * Gson builds this from the sign-in JSON, and ApiFintechUtilMethods.getLoginResponse rebuilds it
 * from the copy kept under KEY_LOGIN. basicRequest copies userID, loginTypeID, sessionID and
 * session from Data into each request. Balancecheck keys the stored balances by Data.userID. Both
 * expect data to be present, while getBalanceResponse returns null when it is absent.
 */
package com.melvevia.sv.digitalpay.Api.Fintech.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Sign-in response. The app stores it as JSON and reads the session from data on every call.
 */
public class LoginResponse {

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
     * Holds the session; null when the JSON has no data key.
     */
    @Expose
    @SerializedName("data")
    Data data;

    public int getStatuscode() {
        return statuscode;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isVersionValid() {
        return isVersionValid;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        @Expose
        @SerializedName("userID")
        String userID;
        @Expose
        @SerializedName("loginTypeID")
        int loginTypeID;
        @Expose
        @SerializedName("sessionID")
        int sessionID;
        @Expose
        @SerializedName("session")
        String session;
        @Expose
        @SerializedName("emailID")
        String emailID;
        @Expose
        @SerializedName("prefix")
        String prefix;
        /**
         * Gson maps the JSON key isGoogle2FAEnable onto this field through its SerializedName; a
         * missing key leaves it false.
         */
        @Expose
        @SerializedName("isGoogle2FAEnable")
        boolean isGoogle2FAEnable;

        public String getUserID() {
            return userID;
        }

        public int getLoginTypeID() {
            return loginTypeID;
        }

        public int getSessionID() {
            return sessionID;
        }

        public String getSession() {
            return session;
        }

        public String getEmailID() {
            return emailID;
        }

        public String getPrefix() {
            return prefix;
        }

        public boolean isGoogle2FAEnable() {
            return isGoogle2FAEnable;
        }
    }
}
