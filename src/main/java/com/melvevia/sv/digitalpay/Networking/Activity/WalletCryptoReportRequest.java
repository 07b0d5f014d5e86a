package com.melvevia.sv.digitalpay.Networking.Activity;

import com.melvevia.sv.digitalpay.Api.Fintech.Request.BasicRequest;

/**
 * Used twice: the outer copy holds the session and nested request, the inner copy holds the date
 * range and the wallet and currency ids. Empty strings mean no filter.
 */
public class WalletCryptoReportRequest {
    BasicRequest appSession;
    WalletCryptoReportRequest request;

    String fromDate;
    String toDate;
    String walletId;
    String currencyId;

    public WalletCryptoReportRequest(BasicRequest appSession, WalletCryptoReportRequest request) {
        this.appSession = appSession;
        this.request = request;
    }

    public WalletCryptoReportRequest(String fromDate, String toDate, String walletId, String currencyId) {
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.walletId = walletId;
        this.currencyId = currencyId;
    }
}
