/*
 * Builds the JSON body for a crypto balance call. One constructor pairs a session with a nested
 * request, and the other fills that nested request with a currency id and the isFromBCBal flag.
 */
package com.melvevia.sv.digitalpay.Api.Networking.Request;

import com.melvevia.sv.digitalpay.Api.Fintech.Request.BasicRequest;

public class CryptoBalanceRequest {
    BasicRequest appSession;
    /**
     * The nested instance is meant to come from the int and boolean constructor. The fields that
     * the chosen constructor does not set keep their defaults.
     */
    CryptoBalanceRequest Request;
    int currencyId;
    boolean isFromBCBal;

    public CryptoBalanceRequest(BasicRequest appSession, CryptoBalanceRequest request) {
        this.appSession = appSession;
        this.Request = request;
    }

    public CryptoBalanceRequest(int currencyId, boolean isFromBCBal ) {
        this.currencyId = currencyId;
        this.isFromBCBal = isFromBCBal;
    }
}
