package com.melvevia.sv.digitalpay.Api.Networking.Request;

import com.melvevia.sv.digitalpay.Api.Fintech.Request.BasicRequest;

/**
 * Used twice: the outer copy holds the session and nested request, the inner copy holds the level
 * and the filter ("All", "Active" or "Deactive").
 */
public class LevelWiseTeamRequest {
    BasicRequest appSession;
    LevelWiseTeamRequest request;

    int level;
    String filter;

    public LevelWiseTeamRequest(BasicRequest appSession, LevelWiseTeamRequest request) {
        this.appSession = appSession;
        this.request = request;
    }

    public LevelWiseTeamRequest(int level, String filter) {
        this.level = level;
        this.filter = filter;
    }
}
