/*
 * Holds a server reply that Gson fills: status and statuscode, validity flags, a message, a nested
 * BasicResponse under "data", and amount, address and staking fields. Most getters return fields
 * as read. Two format doubles through Utility.formatedAmountNinePlace, and two replace known
 * currency names with display symbols. No method here sets a field after deserialization.
 */
package com.melvevia.sv.digitalpay.Api.Fintech.Response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melvevia.sv.digitalpay.Util.Utility;

public class BasicResponse2 {

    /**
     * status and statuscode are separate JSON keys and are read independently of each other.
     */
    @Expose
    @SerializedName("status")
    public int status;

    @Expose
    @SerializedName("isVersionValid")
    public boolean isVersionValid;

    @Expose
    @SerializedName("isEmailVerified")
    public boolean isEmailVerified;

    @Expose
    @SerializedName("isSocialAlert")
    public boolean isSocialAlert;

    @Expose
    @SerializedName("isAppValid")
    public boolean isAppValid;

    /**
     * The nested payload is another BasicResponse, so its fields come from that class's own key
     * mapping.
     */
    @Expose
    @SerializedName("data")
    public BasicResponse data;

    @Expose
    @SerializedName("msg")
    public String msg;

    @Expose
    @SerializedName("statuscode")
    public int statuscode;

    @Expose
    @SerializedName("cost")
    public String cost;

    @Expose
    @SerializedName("popup")
    public String popup;

    /**
     * totalItem keeps its default of 0 when the reply has no "totalItem" key.
     */
    @Expose
    @SerializedName("totalItem")
    public int totalItem;


    public int getStatuscode() {
        return statuscode;
    }

    public int getStatus() {
        return status;
    }

    public BasicResponse getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }



    /**
     * getVersionValid and isVersionValid return the same field, as do getAppValid and isAppValid.
     */
    public boolean getVersionValid() {
        return isVersionValid;
    }

    public boolean getAppValid() {
        return isAppValid;
    }

    public String getPopup() {
        return popup;
    }

    /**
     * stakeAmount and topupDate stay as the strings received from JSON, unlike the numeric amounts
     * declared as doubles.
     */
    @Expose
    @SerializedName("stakeAmount")
    String stakeAmount;

    @Expose
    @SerializedName("lockingPeriod")
    double lockingPeriod;

    @Expose
    @SerializedName("topupDate")
    String topupDate;

    @Expose
    @SerializedName("monthlyMinting")
    double monthlyMinting;

    public double getCommRate() {
        return commRate;
    }

    @Expose
    @SerializedName("commRate")
    double commRate;


    @Expose
    @SerializedName("amountinToWalletCurrency")
    double amountinToWalletCurrency;

    @Expose
    @SerializedName("requestCurrecny")
    String requestCurrecny;


    public boolean isVersionValid() {
        return isVersionValid;
    }

    public boolean isEmailVerified() { return isEmailVerified; }

    public boolean isSocialAlert() {
        return isSocialAlert;
    }

    public boolean isAppValid() {
        return isAppValid;
    }

    /**
     * Gson fills this from either "TotalCommitment" or "totalCommitment", so both key spellings
     * land in the same field. When the object is serialized, the "TotalCommitment" name is
     * written.
     */
    @Expose
    @SerializedName(value = "TotalCommitment", alternate = "totalCommitment")
    double totalCommitment;

    @Expose
    @SerializedName(value = "TotalAchieved", alternate = "totalAchieved")
    double totalAchieved;


    @Expose
    @SerializedName("tid")
    String tid;

    /**
     * Filled from "requestAmount" or, alternatively, "transactionAmount", so two reply shapes
     * share one field and one getter.
     */
    @Expose
    @SerializedName(value = "requestAmount", alternate = "transactionAmount")
    double requestAmount;

    @Expose
    @SerializedName("txnHash")
    String txnHash;

    @Expose
    @SerializedName("toCurrencyName")
    String toCurrencyName;

    @Expose
    @SerializedName("referenceID")
    int referenceID;

    @Expose
    @SerializedName("topUpAmount")
    double topUpAmount;

    @Expose
    @SerializedName("fromAddress")
    String fromAddress;

    @Expose
    @SerializedName("toAddress")
    String toAddress;

    public int getTotalItem() {
        return totalItem;
    }

    public double getTotalCommitment() {
        return totalCommitment;
    }

    public double getTotalAchieved() {
        return totalAchieved;
    }

    public String getCost() {
        return cost;
    }

    public String getTxnHash() {
        return txnHash;
    }

    public double getRequestAmount() {
        return requestAmount;
    }
    /**
     * String concatenation turns the double into text using Java's Double form. For example, 12.5
     * becomes "12.5", while 0.0001 becomes "1.0E-4" before the formatter receives it.
     */
    public String getRequestAmountStr() {
        return Utility.INSTANCE.formatedAmountNinePlace("" + requestAmount);
    }

    /**
     * Uses the same mapping as the other symbol getters. "USD" or "usdt" in any case becomes "$",
     * and "INR", "rupee" or "indian rupees" becomes the rupee sign. Anything else, including null
     * or empty, is returned unchanged.
     */
    public String getRequestCurrecny() {
        if(requestCurrecny!=null && !requestCurrecny.isEmpty()){
            if(this.requestCurrecny.toLowerCase().equalsIgnoreCase("usdt") || this.requestCurrecny.toLowerCase().equalsIgnoreCase("usd")){
                return "$";
            } else if(this.requestCurrecny.toLowerCase().equalsIgnoreCase("inr") || this.requestCurrecny.toLowerCase().equalsIgnoreCase("rupee") || this.requestCurrecny.toLowerCase().equalsIgnoreCase("indian rupees")){
                return "\u20B9";
            } else {
                return requestCurrecny;
            }
        } else {
            return requestCurrecny;
        }
    }

    public double getAmountinToWalletCurrency() {
        return amountinToWalletCurrency;
    }
    /**
     * Formats amountinToWalletCurrency the same way getRequestAmountStr formats requestAmount.
     */
    public String getAmountinToWalletCurrencyStr() {
        return Utility.INSTANCE.formatedAmountNinePlace("" + amountinToWalletCurrency);
    }

    /**
     * Although this getter usually returns a name, it returns "$" or the rupee sign when
     * toCurrencyName matches the same lists that getRequestCurrecny uses.
     */
    public String getToCurrencyName() {
        if(toCurrencyName!=null && !toCurrencyName.isEmpty()){
            if(this.toCurrencyName.toLowerCase().equalsIgnoreCase("usdt") || this.toCurrencyName.toLowerCase().equalsIgnoreCase("usd")){
                return "$";
            } else if(this.toCurrencyName.toLowerCase().equalsIgnoreCase("inr") || this.toCurrencyName.toLowerCase().equalsIgnoreCase("rupee") || this.toCurrencyName.toLowerCase().equalsIgnoreCase("indian rupees")){
                return "\u20B9";
            } else {
                return toCurrencyName;
            }
        } else {
            return toCurrencyName;
        }
    }

    public int getReferenceID() {
        return referenceID;
    }

    public String getTid() {
        return tid;
    }

    public double getTopUpAmount() {
        return topUpAmount;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public String getToAddress() {
        return toAddress;
    }

    public String getStakeAmount() {
        return stakeAmount;
    }

    public double getLockingPeriod() {
        return lockingPeriod;
    }

    public String getTopupDate() {
        return topupDate;
    }

    public double getMonthlyMinting() {
        return monthlyMinting;
    }
}
