package com.melvevia.sv.digitalpay.Api.Networking.Request;

import com.melvevia.sv.digitalpay.Api.Fintech.Request.BasicRequest;

/**
 * The session and one id (a technology or currency id, sent as text).
 */
public class FindUserDetailsByIdRequest {
    BasicRequest appSession;
    String id;

    public FindUserDetailsByIdRequest(BasicRequest appSession, String id) {
        this.appSession = appSession;
        this.id = id;
    }
}
