/*
 * Describes one pairing of a service with a currency, which Gson reads from JSON and Android
 * passes as a Parcelable. The Parcel constructor and writeToParcel handle all five fields, and
 * CREATOR rebuilds instances through that constructor.
 */
package com.melvevia.sv.digitalpay.Api.Networking.Object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AllowTransferMapping implements Parcelable {

    @Expose
    @SerializedName("serviceId")
    int serviceId;
    @Expose
    @SerializedName("currencyId")
    int currencyId;
    @Expose
    @SerializedName("serviceName")
    String serviceName;

    @Expose
    @SerializedName("currencyName")
    String currencyName;

    @Expose
    @SerializedName("currencySymbol")
    String currencySymbol;

    /**
     * The Parcel order is serviceId, serviceName, currencyId, currencyName, currencySymbol, which
     * differs from the declaration order. Only the match with writeToParcel matters, and editing
     * either side alone misaligns the reads.
     */
    protected AllowTransferMapping(Parcel in) {
        serviceId = in.readInt();
        serviceName = in.readString();
        currencyId = in.readInt();
        currencyName = in.readString();
        currencySymbol = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(serviceId);
        dest.writeString(serviceName);
        dest.writeInt(currencyId);
        dest.writeString(currencyName);
        dest.writeString(currencySymbol);
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AllowTransferMapping> CREATOR = new Creator<AllowTransferMapping>() {
        @Override
        public AllowTransferMapping createFromParcel(Parcel in) {
            return new AllowTransferMapping(in);
        }

        @Override
        public AllowTransferMapping[] newArray(int size) {
            return new AllowTransferMapping[size];
        }
    };

    public int getServiceId() {
        return serviceId;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    /**
     * currencySymbol is returned as received, with no mapping to display symbols.
     */
    public String getCurrencySymbol() {
        return currencySymbol;
    }
}
