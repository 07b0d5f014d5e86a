package com.melvevia.sv.digitalpay.Networking.Activity;

import com.melvevia.sv.digitalpay.Api.Fintech.Request.BasicRequest;

/**
 * Used twice: the outer copy holds the session and nested request, the inner copy the withdrawal.
 * otpType 0 sends no code, 1 an emailed OTP (with its reference id), 2 an authenticator code.
 */
public class CryptoWithdrawalRequest {
    BasicRequest appSession;
    CryptoWithdrawalRequest request;

    String address;
    String otp;
    int referenceId;
    int otpType;
    String userId;
    String amount;
    String withdrawalType;
    int toCurrencyId;
    int fromWalletId;

    public CryptoWithdrawalRequest(BasicRequest appSession, CryptoWithdrawalRequest request) {
        this.appSession = appSession;
        this.request = request;
    }

    public CryptoWithdrawalRequest(String address, String otp, int refId, int otpType, String userId, String amount, String type, int toCurrencyId, int fromWalletId) {
        this.address = address;
        this.otp = otp;
        this.referenceId = refId;
        this.otpType = otpType;
        this.userId = userId;
        this.amount = amount;
        this.withdrawalType = type;
        this.toCurrencyId = toCurrencyId;
        this.fromWalletId = fromWalletId;
    }
}
