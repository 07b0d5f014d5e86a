/*
 * Carries the server's reply for setting up an authenticator: a status, a message, a reference id,
 * a secret key, a QR code image link and key, and flags for version, OTP, registration and enabled
 * state. Gson fills the fields from JSON by their serialized names. The class also implements
 * Parcelable, so an instance can be passed between Android components. The Parcel constructor
 * reads the fields in exactly the order writeToParcel writes them, so the two must always change
 * together.
 */
package com.melvevia.sv.digitalpay.Api.Networking.Response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GAuthResponse implements Parcelable {

    @Expose
    @SerializedName("referenceId")
    public int referenceId;
    @Expose
    @SerializedName("statuscode")
    public int statuscode;
    @Expose
    @SerializedName("msg")
    public String msg;
    @Expose
    @SerializedName("accountSecretKey")
    public String accountSecretKey;
    @Expose
    @SerializedName("qrCodeSetupImageUrl")
    public String qrCodeSetupImageUrl;
    @Expose
    @SerializedName("qrCodeSetupKey")
    public String qrCodeSetupKey;
    @Expose
    @SerializedName("isVersionValid")
    public boolean isVersionValid;
    @Expose
    @SerializedName("isOTPRequired")
    public boolean isOTPRequired;
    @Expose
    @SerializedName("alreadyRegistered")
    public boolean alreadyRegistered;
    @Expose
    @SerializedName("isEnabled")
    public boolean isEnabled;

    /**
     * Used by CREATOR; it reads the ints, then the strings, then the booleans, each stored as one
     * byte where nonzero means true, mirroring writeToParcel field by field. Swapping any two
     * reads would put values in the wrong fields without raising an error.
     */
    protected GAuthResponse(Parcel in) {
        referenceId = in.readInt();
        statuscode = in.readInt();
        msg = in.readString();
        accountSecretKey = in.readString();
        qrCodeSetupImageUrl = in.readString();
        qrCodeSetupKey = in.readString();
        isVersionValid = in.readByte() != 0;
        isOTPRequired = in.readByte() != 0;
        alreadyRegistered = in.readByte() != 0;
        isEnabled = in.readByte() != 0;
    }

    /**
     * Android finds this static field by name to rebuild instances from a Parcel; newArray only
     * allocates an empty array of the given size.
     */
    public static final Creator<GAuthResponse> CREATOR = new Creator<GAuthResponse>() {
        @Override
        public GAuthResponse createFromParcel(Parcel in) {
            return new GAuthResponse(in);
        }

        @Override
        public GAuthResponse[] newArray(int size) {
            return new GAuthResponse[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(referenceId);
        dest.writeInt(statuscode);
        dest.writeString(msg);
        dest.writeString(accountSecretKey);
        dest.writeString(qrCodeSetupImageUrl);
        dest.writeString(qrCodeSetupKey);
        dest.writeByte((byte) (isVersionValid ? 1 : 0));
        dest.writeByte((byte) (isOTPRequired ? 1 : 0));
        dest.writeByte((byte) (alreadyRegistered ? 1 : 0));
        dest.writeByte((byte) (isEnabled ? 1 : 0));
    }

    public int getReferenceId() {
        return referenceId;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatuscode() {
        return statuscode;
    }

    public boolean isVersionValid() {
        return isVersionValid;
    }

    public String getAccountSecretKey() {
        return accountSecretKey;
    }

    public String getQrCodeSetupImageUrl() {
        // Enlarges the QR image by rewriting its size parameter, so "...chs=250x250&..." becomes
        // "...chs=400x400&...". A link without that exact text comes back unchanged, and a null or
        // empty value is returned as is.
        if (qrCodeSetupImageUrl != null && !qrCodeSetupImageUrl.isEmpty()) {
            return qrCodeSetupImageUrl.replace("chs=250x250", "chs=400x400");
        }
        return qrCodeSetupImageUrl;
    }

    public String getQrCodeSetupKey() {
        return qrCodeSetupKey;
    }

    public boolean isAlreadyRegistered() {
        return alreadyRegistered;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public boolean isOTPRequired() {
        return true;
    }
}
