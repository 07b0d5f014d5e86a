/*
 * Describes one currency-to-wallet transfer pairing and its charges, filled by Gson from JSON and
 * passed between Android components as a Parcelable. The Parcel constructor and writeToParcel copy
 * all eleven fields in one shared order, and CREATOR rebuilds instances through that constructor.
 * getWalletCurrencySymbol maps a few currency names to display symbols on every call, while the
 * other getters return fields as stored.
 */
package com.melvevia.sv.digitalpay.Api.Networking.Object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CurrencyToWalletTransferMappings implements Parcelable {
    @Expose
    @SerializedName("fromCurrId")
    int fromCurrId;
    @Expose
    @SerializedName("toWalletId")
    int toWalletId;
    @Expose
    @SerializedName("fromCurrName")
    String fromCurrName;

    @Expose
    @SerializedName("toWalletName")
    String toWalletName;

    /**
     * Both charges are doubles from JSON, and this class applies neither of them to any amount.
     */
    @Expose
    @SerializedName("withdrawlCharges")
    double withdrawlCharges;

    @Expose
    @SerializedName("transferCharges")
    double transferCharges;

    @Expose
    @SerializedName("fromCurrSymbol")
    String fromCurrSymbol;

    @Expose
    @SerializedName("imageUrl")
    String imageUrl;

    @Expose
    @SerializedName("walletCurrencySymbol")
    String walletCurrencySymbol;

    public int getWalletCurrencyId() {
        return walletCurrencyId;
    }

    /**
     * Compares walletCurrencySymbol ignoring case. "usd" or "usdt" returns "$", and "inr", "rupee"
     * or "indian rupees" returns the rupee sign. Other text, and null or empty values, come back
     * unchanged. For example, "INR" gives the rupee sign.
     */
    public String getWalletCurrencySymbol() {
        if(walletCurrencySymbol!=null && !walletCurrencySymbol.isEmpty()){
            if(this.walletCurrencySymbol.toLowerCase().equalsIgnoreCase("usdt") || this.walletCurrencySymbol.toLowerCase().equalsIgnoreCase("usd")){
                return "$";
            } else if(this.walletCurrencySymbol.toLowerCase().equalsIgnoreCase("inr") || this.walletCurrencySymbol.toLowerCase().equalsIgnoreCase("rupee") || this.walletCurrencySymbol.toLowerCase().equalsIgnoreCase("indian rupees")){
                return "\u20B9";
            } else {
                return walletCurrencySymbol;
            }
        } else {
            return walletCurrencySymbol;
        }
    }

    public String getWalletCurrencyName() {
        return walletCurrencyName;
    }

    @Expose
    @SerializedName("walletCurrencyId")
    int walletCurrencyId;

    @Expose
    @SerializedName("walletCurrencyName")
    String walletCurrencyName;

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Reads fromCurrId, toWalletId and walletCurrencyId first, then the strings and the two
     * doubles, mirroring writeToParcel. This order differs from the field declarations, and
     * changing one method alone corrupts every later field.
     */
    protected CurrencyToWalletTransferMappings(Parcel in) {
        fromCurrId = in.readInt();
        toWalletId = in.readInt();
        walletCurrencyId = in.readInt();
        fromCurrName = in.readString();
        walletCurrencySymbol = in.readString();
        walletCurrencyName = in.readString();
        toWalletName = in.readString();
        withdrawlCharges = in.readDouble();
        transferCharges = in.readDouble();
        fromCurrSymbol = in.readString();
        imageUrl = in.readString();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fromCurrId);
        dest.writeInt(toWalletId);
        dest.writeInt(walletCurrencyId);
        dest.writeString(fromCurrName);
        // Writes the raw field rather than the getter's mapped value, so a rebuilt object maps the
        // symbol again when it is read.
        dest.writeString(walletCurrencySymbol);
        dest.writeString(walletCurrencyName);
        dest.writeString(toWalletName);
        dest.writeDouble(withdrawlCharges);
        dest.writeDouble(transferCharges);
        dest.writeString(fromCurrSymbol);
        dest.writeString(imageUrl);

    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this static factory to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<CurrencyToWalletTransferMappings> CREATOR = new Creator<CurrencyToWalletTransferMappings>() {
        @Override
        public CurrencyToWalletTransferMappings createFromParcel(Parcel in) {
            return new CurrencyToWalletTransferMappings(in);
        }

        @Override
        public CurrencyToWalletTransferMappings[] newArray(int size) {
            return new CurrencyToWalletTransferMappings[size];
        }
    };

    public int getFromCurrId() {
        return fromCurrId;
    }

    public int getToWalletId() {
        return toWalletId;
    }

    public String getFromCurrName() {
        return fromCurrName;
    }

    public String getToWalletName() {
        return toWalletName;
    }

    public double getWithdrawlCharges() {
        return withdrawlCharges;
    }

    public double getTransferCharges() {
        return transferCharges;
    }

    /**
     * fromCurrSymbol is returned unmapped, unlike walletCurrencySymbol.
     */
    public String getFromCurrSymbol() {
        return fromCurrSymbol;
    }
}
