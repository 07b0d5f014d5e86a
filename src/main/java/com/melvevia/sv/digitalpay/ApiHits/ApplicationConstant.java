package com.melvevia.sv.digitalpay.ApiHits;

/**
 * App-wide settings. baseUrl is the backend address (ending with "/"); ApiClient rebuilds its
 * client when it changes.
 */
public enum ApplicationConstant {
    INSTANCE;

    public String APP_ID = "1";
    /**
     * Explorer prefix; a transaction hash appended to it gives the transaction's page.
     */
    public String hashUrl = "http://127.0.0.1:8080/explorer/tx/";
    public String baseUrl = "http://127.0.0.1:8080/";
}
