/*
 * Models one wallet-to-crypto option that Gson reads from JSON and Android components pass to each
 * other as a Parcelable. Gson fills the annotated fields by JSON key. The Parcel constructor and
 * writeToParcel copy the same eight fields in one fixed order, and CREATOR calls that constructor
 * to rebuild an instance. getSymbol turns a few currency names into display symbols, and the other
 * getters return fields unchanged.
 */
package com.melvevia.sv.digitalpay.Api.Fintech.Object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AllowedWalletToCrypto implements Parcelable {
    @Expose
    @SerializedName("fromCurrencyId")
    int fromCurrencyId;

    public int getFromCurrencyId() {
        return fromCurrencyId;
    }

    public boolean isIsdoubbleFactor() {
        return isdoubbleFactor;
    }

    public boolean isExternalAddress() {
        return isExternalAddress;
    }

    public boolean isActive() {
        return isActive;
    }

    public String getSymbolName() {
        return symbolName;
    }

    /**
     * Compares symbolName ignoring case: "usdt" or "usd" gives "$", and "inr", "rupee" or "indian
     * rupees" gives the rupee sign. For example, "USDT" yields "$", while "BTC" is returned as is.
     */
    public String getSymbol() {
        if(symbolName!=null && !symbolName.isEmpty()){
            if(this.symbolName.toLowerCase().equalsIgnoreCase("usdt") || this.symbolName.toLowerCase().equalsIgnoreCase("usd")){
                return "$";
            } else if(this.symbolName.toLowerCase().equalsIgnoreCase("inr") || this.symbolName.toLowerCase().equalsIgnoreCase("rupee") || this.symbolName.toLowerCase().equalsIgnoreCase("indian rupees")){
                return "\u20B9";
            } else {
                return symbolName;
            }
        } else {
            // A null or empty symbolName is returned unchanged, so callers can still get null from
            // this getter.
            return symbolName;
        }
    }

    public String getImage() {
        return image;
    }

    @Expose
    @SerializedName("symbolId")
    int symbolId;

    public int getSymbolId() {
        return symbolId;
    }

    public int getWalletId() {
        return walletId;
    }

    @Expose
    @SerializedName("walletId")
    int walletId;
    @Expose
    @SerializedName("isdoubbleFactor")
    boolean isdoubbleFactor;
    @Expose
    @SerializedName("isExternalAddress")
    boolean isExternalAddress;
    @Expose
    @SerializedName("isActive")
    boolean isActive;
    @Expose
    @SerializedName("symbolName")
    String symbolName;
    @Expose
    @SerializedName("image")
    String image;



    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one side without
     * the other shifts every later value.
     */
    protected AllowedWalletToCrypto(Parcel in) {
        fromCurrencyId = in.readInt();
        symbolId = in.readInt();
        walletId = in.readInt();
        // Booleans travel as single bytes, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        isActive = in.readByte() != 0;
        isdoubbleFactor = in.readByte() != 0;
        isExternalAddress = in.readByte() != 0;
        symbolName = in.readString();
        image = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fromCurrencyId);
        dest.writeInt(symbolId);
        dest.writeInt(walletId);
        dest.writeByte((byte) (isActive ? 1 : 0));
        dest.writeByte((byte) (isdoubbleFactor ? 1 : 0));
        dest.writeByte((byte) (isExternalAddress ? 1 : 0));
        dest.writeString(symbolName);
        dest.writeString(image);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this static CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<AllowedWalletToCrypto> CREATOR = new Creator<AllowedWalletToCrypto>() {
        @Override
        public AllowedWalletToCrypto createFromParcel(Parcel in) {
            return new AllowedWalletToCrypto(in);
        }

        @Override
        public AllowedWalletToCrypto[] newArray(int size) {
            return new AllowedWalletToCrypto[size];
        }
    };
}
