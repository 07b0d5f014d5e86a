/*
 * Holds one wallet or currency entry as Gson builds it from JSON using the @SerializedName keys,
 * and carries it between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel must handle every field in the same order and with matching types, with each
 * boolean stored as a single byte. CREATOR is what Android calls to rebuild instances from a
 * Parcel. Most getters return fields unchanged, but getCurrecySymbol and getCoinSymbol turn dollar
 * and rupee codes into display signs. Only balance, balanceInUSDT and isApiBalanceSet have
 * setters.
 */
package com.melvevia.sv.digitalpay.Api.Networking.Object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Has no no-argument constructor, so the only constructor here is the Parcel one. Any field whose
 * key is missing from the JSON keeps its Java default: 0, false or null.
 */
public class LiveRateData implements Parcelable {

    @Expose
    @SerializedName("coinID")
    public int coinID;
    @Expose
    @SerializedName("coinName")
    public String coinName;
    @Expose
    @SerializedName("coinSymbol")
    public String coinSymbol;
    @Expose
    @SerializedName("coinImageUrl")
    public String coinImageUrl;
    @Expose
    @SerializedName("isAutoDepositCoin")
    public boolean isAutoDepositCoin;
    @Expose
    @SerializedName("id")
    public int id;
    @Expose
    @SerializedName("walletId")
    public int walletId;
    @Expose
    @SerializedName("opid")
    public int opid;
    @Expose
    @SerializedName("technologyId")
    public int technologyId;
    /**
     * Accepts either "currencyId" or "currencyID" when reading JSON. Gson writes the primary name,
     * "currencyId", when serializing.
     */
    @Expose
    @SerializedName(value = "currencyId",alternate = {"currencyID"})
    public int currencyId;
    @Expose
    @SerializedName("bcmid")
    public int bcmid;
    @Expose
    @SerializedName("walletName")
    public String walletName;
    @Expose
    @SerializedName("businessName")
    public String businessName;
    @Expose
    @SerializedName("currencyName")
    public String currencyName;
    @Expose
    @SerializedName("isCoin")
    public boolean isCoin;
    @Expose
    @SerializedName("isBalanceFromDB")
    public boolean isBalanceFromDB;
    @Expose
    @SerializedName("balance")
    public double balance;
    @Expose
    @SerializedName("balanceInUSDT")
    public double balanceInUSDT;
    /**
     * Filled from whichever of "currecySymbol", "currencySymbol" or "symbol" appears in the JSON.
     * getCurrecySymbol may rewrite this value for display, while getOrignalCurrecySymbol returns
     * it as stored.
     */
    @Expose
    @SerializedName(value = "currecySymbol",alternate = {"currencySymbol","symbol"})
    public String currecySymbol;

    /**
     * These three fields are package-private rather than public, so code outside this package
     * reads them only through their getters.
     */
    @Expose
    @SerializedName("displayConversionCurrSymbol")
    String displayConversionCurrSymbol;
    @Expose
    @SerializedName("displayConversionCurrImage")
    String displayConversionCurrImage;
    @Expose
    @SerializedName("displayConversionCurrId")
    int displayConversionCurrId;
    @Expose
    @SerializedName("isActive")
    public boolean isActive;
    @Expose
    @SerializedName("decimalSupport")
    public double decimalSupport;
    @Expose
    @SerializedName("isTransferAllowed")
    public boolean isTransferAllowed;
    @Expose
    @SerializedName("isDepositAllowed")
    public boolean isDepositAllowed;
    @Expose
    @SerializedName("isDisplayLiveRate")
    public boolean isDisplayLiveRate;
    @Expose
    @SerializedName("minTransfer")
    public double minTransfer;
    @Expose
    @SerializedName("maxTransfer")
    public double maxTransfer;
    @Expose
    @SerializedName("imageUrls")
    public String imageUrls;
    @Expose
    @SerializedName("networkCode")
    public String networkCode;
    @Expose
    @SerializedName("networkName")
    public String networkName;
    @Expose
    @SerializedName("isDisplayBalance")
    public boolean isDisplayBalance;
    @Expose
    @SerializedName("isApiBalanceSet")
    public boolean isApiBalanceSet;
    @Expose
    @SerializedName("isAutoDeposit")
    public boolean isAutoDeposit;
    /**
     * Stays null if the JSON has no such key. A null list survives a Parcel round trip as null,
     * because writeTypedList and createTypedArrayList both handle the null case.
     */
    @Expose
    @SerializedName("allowedTransferMappings")
    ArrayList<AllowTransferMapping> allowedTransferMappings;
    @Expose
    @SerializedName("currencyToWalletTransferMappings")
    ArrayList<CurrencyToWalletTransferMappings> currencyToWalletTransferMappings;

    /**
     * Reads the values back in exactly the order writeToParcel wrote them. Adding, removing or
     * reordering a field on only one side shifts every later read onto the wrong bytes.
     */
    protected LiveRateData(Parcel in) {
        coinID = in.readInt();
        coinName = in.readString();
        coinSymbol = in.readString();
        coinImageUrl = in.readString();
        // A boolean is true when its stored byte is not zero, which matches the 1 or 0 written by
        // writeToParcel.
        isAutoDepositCoin = in.readByte() != 0;
        id = in.readInt();
        walletId = in.readInt();
        opid = in.readInt();
        technologyId = in.readInt();
        currencyId = in.readInt();
        bcmid = in.readInt();
        walletName = in.readString();
        businessName = in.readString();
        currencyName = in.readString();
        isCoin = in.readByte() != 0;
        isBalanceFromDB = in.readByte() != 0;
        balance = in.readDouble();
        balanceInUSDT = in.readDouble();
        currecySymbol = in.readString();
        displayConversionCurrSymbol = in.readString();
        displayConversionCurrImage = in.readString();
        displayConversionCurrId = in.readInt();
        isActive = in.readByte() != 0;
        decimalSupport = in.readDouble();
        isTransferAllowed = in.readByte() != 0;
        isDepositAllowed = in.readByte() != 0;
        isDisplayLiveRate = in.readByte() != 0;
        minTransfer = in.readDouble();
        maxTransfer = in.readDouble();
        imageUrls = in.readString();
        networkCode = in.readString();
        networkName = in.readString();
        isDisplayBalance = in.readByte() != 0;
        isApiBalanceSet = in.readByte() != 0;
        isAutoDeposit = in.readByte() != 0;
        // Each list is rebuilt through its element type's own CREATOR, so both element classes
        // must be Parcelable with matching read and write code.
        allowedTransferMappings = in.createTypedArrayList(AllowTransferMapping.CREATOR);
        currencyToWalletTransferMappings = in.createTypedArrayList(CurrencyToWalletTransferMappings.CREATOR);
    }

    /**
     * Android looks up this static field by name to recreate LiveRateData objects and arrays from
     * a Parcel.
     */
    public static final Creator<LiveRateData> CREATOR = new Creator<LiveRateData>() {
        @Override
        public LiveRateData createFromParcel(Parcel in) {
            return new LiveRateData(in);
        }

        @Override
        public LiveRateData[] newArray(int size) {
            return new LiveRateData[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in the same order the Parcel constructor reads them. Any new field must
     * be added at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(coinID);
        dest.writeString(coinName);
        dest.writeString(coinSymbol);
        dest.writeString(coinImageUrl);
        // Booleans are written as a byte, 1 for true and 0 for false.
        dest.writeByte((byte) (isAutoDepositCoin ? 1 : 0));
        dest.writeInt(id);
        dest.writeInt(walletId);
        dest.writeInt(opid);
        dest.writeInt(technologyId);
        dest.writeInt(currencyId);
        dest.writeInt(bcmid);
        dest.writeString(walletName);
        dest.writeString(businessName);
        dest.writeString(currencyName);
        dest.writeByte((byte) (isCoin ? 1 : 0));
        dest.writeByte((byte) (isBalanceFromDB ? 1 : 0));
        dest.writeDouble(balance);
        dest.writeDouble(balanceInUSDT);
        dest.writeString(currecySymbol);
        dest.writeString(displayConversionCurrSymbol);
        dest.writeString(displayConversionCurrImage);
        dest.writeInt(displayConversionCurrId);
        dest.writeByte((byte) (isActive ? 1 : 0));
        dest.writeDouble(decimalSupport);
        dest.writeByte((byte) (isTransferAllowed ? 1 : 0));
        dest.writeByte((byte) (isDepositAllowed ? 1 : 0));
        dest.writeByte((byte) (isDisplayLiveRate ? 1 : 0));
        dest.writeDouble(minTransfer);
        dest.writeDouble(maxTransfer);
        dest.writeString(imageUrls);
        dest.writeString(networkCode);
        dest.writeString(networkName);
        dest.writeByte((byte) (isDisplayBalance ? 1 : 0));
        dest.writeByte((byte) (isApiBalanceSet ? 1 : 0));
        dest.writeByte((byte) (isAutoDeposit ? 1 : 0));
        // Writes each list with writeTypedList, including a marker for null, so a missing list can
        // be read back as null.
        dest.writeTypedList(allowedTransferMappings);
        dest.writeTypedList(currencyToWalletTransferMappings);
    }

    public int getId() {
        return id;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    /**
     * Returns the symbol exactly as received, with none of the display mapping applied by
     * getCurrecySymbol.
     */
    public String getOrignalCurrecySymbol() {
        return currecySymbol;
    }

    /**
     * Maps the raw symbol to a display sign without changing the stored field. For example, "USDT"
     * or "usd" gives "$", "INR", "rupee" or "Indian Rupees" gives "₹", and "BTC" comes back
     * unchanged.
     */
    public String getCurrecySymbol() {

        // Show symbols for dollar and rupees
        if (currecySymbol == null || currecySymbol.isEmpty())
            return currecySymbol;

        // equalsIgnoreCase already makes the match case-insensitive, so "Usdt" also becomes "$".
        if (currecySymbol.toLowerCase().equalsIgnoreCase("usdt") || currecySymbol.toLowerCase().equalsIgnoreCase("usd")) {
            return "$";
        }
        // Matches the code "inr" as well as the words "rupee" and "indian rupees", with the space
        // included.
        if (currecySymbol.toLowerCase().equalsIgnoreCase("inr") || currecySymbol.toLowerCase().equalsIgnoreCase("rupee") || currecySymbol.toLowerCase().equalsIgnoreCase("indian rupees")) {
            return "₹";
        }
        return currecySymbol;
    }

    public boolean isActive() {
        return isActive;
    }

    public String getNetworkCode() {
        return networkCode;
    }

    public String getNetworkName() {
        return networkName;
    }

    public double getDecimalSupport() {
        return decimalSupport;
    }

    public boolean isTransferAllowed() {
        return isTransferAllowed;
    }

    public boolean isDepositAllowed() {
        return isDepositAllowed;
    }

    public boolean isDisplayLiveRate() {
        return isDisplayLiveRate;
    }

    public int getOpid() {
        return opid;
    }

    public int getTechnologyId() {
        return technologyId;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public int getWalletId() {
        return walletId;
    }

    public String getWalletName() {
        return walletName;
    }

    public String getDisplayConversionCurrSymbol() {
        return displayConversionCurrSymbol;
    }

    public String getDisplayConversionCurrImage() {
        return displayConversionCurrImage;
    }

    public int getDisplayConversionCurrId() {
        return displayConversionCurrId;
    }

    public int getBcmid() {
        return bcmid;
    }

    public String getBusinessName() {
        return businessName;
    }

    public double getMinTransfer() {
        return minTransfer;
    }

    public double getMaxTransfer() {
        return maxTransfer;
    }

    public boolean isCoin() {
        return isCoin;
    }

    public boolean isBalanceFromDB() {
        return isBalanceFromDB;
    }

    public double getBalance() {
        return balance;
    }

    /**
     * Replaces the balance in place, for example after a fresh balance is fetched. The USDT
     * balance is not recalculated here, so callers set it separately with setBalanceInUSDT.
     */
    public void setBalance(double balance) {
        this.balance = balance;
    }
    public double getBalanceInUSDT() {
        return balanceInUSDT;
    }

    public void setBalanceInUSDT(double balanceInUSDT) {
        this.balanceInUSDT = balanceInUSDT;
    }

    public String getImageUrls() {
        return imageUrls;
    }

    public boolean isDisplayBalance() {
        return isDisplayBalance;
    }

    public boolean isApiBalanceSet() {
        return isApiBalanceSet;
    }

    public boolean isAutoDeposit() {
        return isAutoDeposit;
    }

    /**
     * Lets callers mark the balance as filled, for example after setBalance, so later code can
     * tell that the balance has been updated.
     */
    public void setApiBalanceSet(boolean apiBalanceSet) {
        isApiBalanceSet = apiBalanceSet;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller change this
     * object. The result may be null.
     */
    public ArrayList<AllowTransferMapping> getAllowedTransferMappings() {
        return allowedTransferMappings;
    }

    public int getCoinID() {
        return coinID;
    }

    public String getCoinName() {
        return coinName;
    }

    /**
     * Applies the same dollar and rupee mapping as getCurrecySymbol, but to coinSymbol. Code that
     * needs the raw coin symbol has to read the public field directly.
     */
    public String getCoinSymbol() {

        // Returns null or an empty string unchanged before any string method is called on it.
        if (coinSymbol == null || coinSymbol.isEmpty())
            return coinSymbol;

        if (coinSymbol.toLowerCase().equalsIgnoreCase("usdt") || coinSymbol.toLowerCase().equalsIgnoreCase("usd")) {
            return "$";
        }

        if (coinSymbol.toLowerCase().equalsIgnoreCase("inr") || coinSymbol.toLowerCase().equalsIgnoreCase("rupee") || coinSymbol.toLowerCase().equalsIgnoreCase("indian rupees")) {
            return "₹";
        }

        return coinSymbol;
    }

    public String getCoinImageUrl() {
        return coinImageUrl;
    }

    public boolean isAutoDepositCoin() {
        return isAutoDepositCoin;
    }

    /**
     * Returns the stored list, which may be null, and not a copy.
     */
    public ArrayList<CurrencyToWalletTransferMappings> getCurrencyToWalletTransferMappings() {
        return currencyToWalletTransferMappings;
    }
}
