/*
 * Builds the JSON body for a live-rate lookup. The outer instance carries the session, and a
 * nested instance holds the source and target currency ids.
 */
package com.melvevia.sv.digitalpay.Api.Networking.Request;

import com.melvevia.sv.digitalpay.Api.Fintech.Request.BasicRequest;

public class GetLiveRateRequest {

    BasicRequest appSession;
    GetLiveRateRequest request;

    int FromCurrId;
    int ToCurrId;

    public GetLiveRateRequest(BasicRequest appSession, GetLiveRateRequest request) {
        this.appSession = appSession;
        this.request = request;
    }

    public GetLiveRateRequest(int fromCurrId, int toCurrId) {
        FromCurrId = fromCurrId;
        ToCurrId = toCurrId;
    }
}
