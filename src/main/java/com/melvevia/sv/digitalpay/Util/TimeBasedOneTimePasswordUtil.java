package com.melvevia.sv.digitalpay.Util;

/**
 * Hands on to the two-factor-auth library's TOTP utility.
 */
public class TimeBasedOneTimePasswordUtil {

    /**
     * URL of a QR image that loads the base32 secret into an authenticator app under label.
     */
    public static String qrImageUrl(String label, String secret) {
        return com.j256.twofactorauth.TimeBasedOneTimePasswordUtil.qrImageUrl(label, secret);
    }
}
