/*
 * Builds the JSON body for Google Authenticator calls. An outer instance holds the session and a
 * nested request, and the nested request is filled by one of the other two constructors.
 */
package com.melvevia.sv.digitalpay.Api.Networking.Request;

import com.melvevia.sv.digitalpay.Api.Fintech.Request.BasicRequest;

public class GAuthRequest
{
    BasicRequest appSession;
    GAuthRequest request;

    //For Verify G-Auth MFA
    String OTP;
    int ReferenceId;

    //For Save G-Auth MFA Account Detail
    String AccountSecretKey;
    String googlePin;

    public GAuthRequest(BasicRequest appSession, GAuthRequest request) {
        this.appSession = appSession;
        this.request = request;
    }
    /**
     * Java picks this overload when the second argument is an int. A String second argument
     * selects the secret-key constructor instead, and the fields of the unused form stay null or
     * 0.
     */
    public GAuthRequest(String otp,int refId) {
        OTP = otp;
        ReferenceId = refId;
    }

    public GAuthRequest(String accountSecretKey, String googlePin) {
        AccountSecretKey = accountSecretKey;
        this.googlePin = googlePin;
    }
}
