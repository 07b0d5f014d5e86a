/*
 * Holds a crypto balance reply that Gson fills from JSON: three balance values plus the id,
 * symbol, name and technology id of a fiat currency, all exposed through getters.
 */
package com.melvevia.sv.digitalpay.Api.Networking.Object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetCryptoBalanceData {


    /**
     * The three balances are read independently, and nothing here converts one into another.
     */
    @Expose
    @SerializedName("balance")
    double balance;

    @Expose
    @SerializedName("balanceInUSDT")
    double balanceInUSDT;

    @Expose
    @SerializedName("balanceInFiat")
    double balanceInFiat;

    @Expose
    @SerializedName("requestedCurrID")
    int requestedCurrID;
    @Expose
    @SerializedName("fiatCurrID")
    int fiatCurrID;
    /**
     * fiatCurrSymbol is returned as received, with no mapping to display symbols.
     */
    @Expose
    @SerializedName("fiatCurrSymbol")
    String fiatCurrSymbol;
    @Expose
    @SerializedName("fiatCurrName")
    String fiatCurrName;

    @Expose
    @SerializedName("fiatTechnologyId")
    int fiatTechnologyId;



    public double getBalance() {
        return balance;
    }

    public double getBalanceInUSDT() {
        return balanceInUSDT;
    }

    public double getBalanceInFiat() {
        return balanceInFiat;
    }

    public int getFiatCurrID() {
        return fiatCurrID;
    }

    public String getFiatCurrSymbol() {
        return fiatCurrSymbol;
    }

    public String getFiatCurrName() {
        return fiatCurrName;
    }

    public int getFiatTechnologyId() {
        return fiatTechnologyId;
    }

    /**
     * requestedCurrID and fiatCurrID come from separate keys, so they can hold different ids.
     */
    public int getRequestedCurrID() {
        return requestedCurrID;
    }
}
