/*
 * Gson fills the response and its BalanceData entries from JSON, and the Parcelable methods let
 * the same object pass between screens without JSON. ApiFintechUtilMethods.Balancecheck stores a
 * successful response as JSON for each user, and getBalanceResponse reads it back. To change a
 * field, edit both the Parcel constructor and writeToParcel of that class in matching order.
 * Otherwise every later value is read from the wrong place.
 */
package com.melvevia.sv.digitalpay.Api.Fintech.Response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melvevia.sv.digitalpay.Api.Fintech.Object.AllowedWalletToCrypto;

import java.util.ArrayList;

/**
 * Wallet balances, one entry per wallet. Parcelable so screens can pass it as an extra; each side
 * of the parcel reads and writes the fields in the same order.
 */
public class BalanceResponse implements Parcelable {

    @Expose
    @SerializedName("statuscode")
    int statuscode;
    @Expose
    @SerializedName("msg")
    String msg;
    @Expose
    @SerializedName("isVersionValid")
    boolean isVersionValid;
    /**
     * Null when the JSON has no balanceData key; writeTypedList and createTypedArrayList carry a
     * null list through the parcel as null.
     */
    @Expose
    @SerializedName("balanceData")
    ArrayList<BalanceData> balanceData;

    public int getStatuscode() {
        return statuscode;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isVersionValid() {
        return isVersionValid;
    }

    public ArrayList<BalanceData> getBalanceData() {
        return balanceData;
    }

    /**
     * Reads in exactly the order writeToParcel writes: int, string, byte, typed list.
     */
    protected BalanceResponse(Parcel in) {
        statuscode = in.readInt();
        msg = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, so any non-zero byte reads
        // back as true.
        isVersionValid = in.readByte() != 0;
        // Each wallet entry is rebuilt through BalanceData.CREATOR, so BalanceData must stay
        // Parcelable.
        balanceData = in.createTypedArrayList(BalanceData.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(statuscode);
        dest.writeString(msg);
        dest.writeByte((byte) (isVersionValid ? 1 : 0));
        dest.writeTypedList(balanceData);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild the object from a parcel, for example when a screen reads it
     * back from its intent extras.
     */
    public static final Creator<BalanceResponse> CREATOR = new Creator<BalanceResponse>() {
        @Override
        public BalanceResponse createFromParcel(Parcel in) {
            return new BalanceResponse(in);
        }

        @Override
        public BalanceResponse[] newArray(int size) {
            return new BalanceResponse[size];
        }
    };

    /**
     * One wallet: its id and name, balance, currency, and the coins it may be withdrawn to.
     */
    public static class BalanceData implements Parcelable {
        @Expose
        @SerializedName("walletID")
        int walletID;
        @Expose
        @SerializedName("walletType")
        String walletType;
        @Expose
        @SerializedName("balance")
        double balance;
        @Expose
        @SerializedName("currencyID")
        int currencyID;
        @Expose
        @SerializedName("currencySymbol")
        String currencySymbol;
        /**
         * Parcelled through AllowedWalletToCrypto.CREATOR, so that type must be Parcelable as
         * well.
         */
        @Expose
        @SerializedName("walletToCrypto")
        ArrayList<AllowedWalletToCrypto> walletToCrypto;

        public int getWalletID() {
            return walletID;
        }

        public String getWalletType() {
            return walletType;
        }

        public double getBalance() {
            return balance;
        }

        public int getCurrencyID() {
            return currencyID;
        }

        public String getCurrencySymbol() {
            return currencySymbol;
        }

        public ArrayList<AllowedWalletToCrypto> getWalletToCrypto() {
            return walletToCrypto;
        }

        /**
         * Must match BalanceData.writeToParcel field for field: int, string, double, int, string,
         * typed list.
         */
        protected BalanceData(Parcel in) {
            walletID = in.readInt();
            walletType = in.readString();
            balance = in.readDouble();
            currencyID = in.readInt();
            currencySymbol = in.readString();
            walletToCrypto = in.createTypedArrayList(AllowedWalletToCrypto.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(walletID);
            dest.writeString(walletType);
            dest.writeDouble(balance);
            dest.writeInt(currencyID);
            dest.writeString(currencySymbol);
            dest.writeTypedList(walletToCrypto);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<BalanceData> CREATOR = new Creator<BalanceData>() {
            @Override
            public BalanceData createFromParcel(Parcel in) {
                return new BalanceData(in);
            }

            @Override
            public BalanceData[] newArray(int size) {
                return new BalanceData[size];
            }
        };
    }
}
