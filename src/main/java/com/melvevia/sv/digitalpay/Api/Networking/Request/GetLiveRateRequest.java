package com.melvevia.sv.digitalpay.Api.Networking.Request;

import com.melvevia.sv.digitalpay.Api.Fintech.Request.BasicRequest;

/**
 * Used twice: the outer copy holds the session and nested request, the inner copy holds both
 * currency ids.
 */
public class GetLiveRateRequest {

    BasicRequest appSession;
    GetLiveRateRequest request;

    int FromCurrId;
    int ToCurrId;

    public GetLiveRateRequest(BasicRequest header, GetLiveRateRequest paramRequest) {
        this.appSession = header;
        this.request = paramRequest;
    }

    public GetLiveRateRequest(int fromCurrId, int toCurrId) {
        FromCurrId = fromCurrId;
        ToCurrId = toCurrId;
    }
}
