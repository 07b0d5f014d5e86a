// Stands in for the app's backend accounts: sign-in, OTPs through the mail stand-in (printed to the
// console), and Google Authenticator setup (secret, QR image URL, register, reset, enable/disable).
package backend;

import com.google.gson.JsonObject;
import com.j256.twofactorauth.TimeBasedOneTimePasswordUtil;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import static backend.BackendStandIn.num;
import static backend.BackendStandIn.reply;
import static backend.BackendStandIn.str;

final class Accounts {
    private Accounts() {}

    static void register(BackendStandIn app) {
        Store store = app.store;
        app.route("Fintech/Login", (body, req, none) -> {
            Store.User u = store.user(str(body, "userID"));
            if (u == null || !u.password.equals(str(body, "password"))) return reply(-1, "Invalid User ID or Password");
            JsonObject data = new JsonObject();
            data.addProperty("userID", u.userID);
            data.addProperty("loginTypeID", 1);
            int sessionID = store.openSession(u.userID);
            data.addProperty("sessionID", sessionID);
            data.addProperty("session", store.sessions.get(sessionID).token());
            data.addProperty("emailID", u.email);
            data.addProperty("prefix", u.userID.replaceAll("[0-9]", ""));
            data.addProperty("name", u.name);
            data.addProperty("mobileNo", u.mobile);
            data.addProperty("isGoogle2FAEnable", u.googleEnabled);
            JsonObject out = reply(1, "Login successful");
            out.add("data", data);
            return out;
        });
        app.route("Networking/SendOTP", (body, req, u) -> {
            JsonObject out = gauth(u, 1, "OTP sent to " + u.email);
            out.addProperty("referenceId", store.sendOtp(u));
            out.addProperty("isOTPRequired", true);
            return out;
        });
        app.route("Networking/GetGoogleAuthData", (body, req, u) -> {
            if (!takeOtp(store, u, req)) return gauth(u, -2, "Invalid OTP");
            if (u.googleSecret == null || u.googleSecret.isEmpty()) u.googleSecret = TimeBasedOneTimePasswordUtil.generateBase32Secret();
            String otpauth = "otpauth://totp/" + URLEncoder.encode(u.email, StandardCharsets.UTF_8) + "?secret=" + u.googleSecret + "&digits=6";
            JsonObject out = gauth(u, 1, u.googleRegistered ? "Google Authenticator is registered" : "Scan the QR code and enter the code to register");
            out.addProperty("accountSecretKey", u.googleSecret);
            out.addProperty("qrCodeSetupKey", u.googleSecret);
            out.addProperty("qrCodeSetupImageUrl", app.url() + "qr?chs=250x250&chl=" + URLEncoder.encode(otpauth, StandardCharsets.UTF_8));
            return out;
        });
        app.route("Networking/VerifyGAuthSetup", (body, req, u) -> {
            if (u.googleSecret == null || u.googleSecret.isEmpty() || !u.googleSecret.equals(str(req, "AccountSecretKey"))) {
                return gauth(u, -1, "Invalid setup key, please open the setup again");
            }
            if (!totpValid(u.googleSecret, str(req, "googlePin"))) return gauth(u, -1, "Invalid Google Authenticator code");
            u.googleRegistered = true;
            u.googleEnabled = true;
            return gauth(u, 1, "Google Authenticator registered and enabled");
        });
        app.route("Networking/ResetGAuthSetup", (body, req, u) -> {
            if (!takeOtp(store, u, req)) return gauth(u, -2, "Invalid OTP");
            u.googleSecret = "";
            u.googleRegistered = false;
            u.googleEnabled = false;
            return gauth(u, 1, "Google Authenticator has been reset");
        });
        app.route("Networking/EnableDisableGAuthSetup", (body, req, u) -> {
            if (!u.googleRegistered) return gauth(u, -1, "Google Authenticator is not registered");
            if (!takeOtp(store, u, req)) return gauth(u, -2, "Invalid OTP");
            u.googleEnabled = !u.googleEnabled;
            return gauth(u, 1, "Google Authenticator " + (u.googleEnabled ? "enabled" : "disabled"));
        });
    }

    /** A GAuthResponse carrying the user's current Google Authenticator state. */
    private static JsonObject gauth(Store.User u, int statuscode, String msg) {
        JsonObject out = reply(statuscode, msg);
        out.addProperty("isEnabled", u.googleEnabled);
        out.addProperty("alreadyRegistered", u.googleRegistered);
        return out;
    }

    /** Checks the emailed code (payload OTP + ReferenceId) and uses it up when it matches. */
    private static boolean takeOtp(Store store, Store.User u, JsonObject req) {
        int ref = num(req, "ReferenceId");
        if (!store.otpValid(u, ref, str(req, "OTP"))) return false;
        store.otps.remove(ref);
        return true;
    }

    /** A 6-digit code from the authenticator app, against the secret, allowing one 30 s step of clock drift. */
    static boolean totpValid(String secret, String code) throws GeneralSecurityException {
        if (secret == null || secret.isEmpty() || code == null || !code.trim().matches("\\d{6}")) return false;
        return TimeBasedOneTimePasswordUtil.validateCurrentNumber(secret, Integer.parseInt(code.trim()), 30_000L);
    }
}
