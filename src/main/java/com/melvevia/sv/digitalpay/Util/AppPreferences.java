/*
 * Wraps one private SharedPreferences file that every instance opens by the same name, so all
 * screens share the same values. Each setter writes one key with apply(). That updates memory at
 * once, so a following get sees the new value, while the disk write happens in the background.
 */
package com.melvevia.sv.digitalpay.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Thin wrapper over the app's private SharedPreferences file. Missing keys read as "" (String),
 * false (boolean) and 0 (int).
 */
public class AppPreferences {
    private static final String PREF_NAME = "app_preferences";
    private final SharedPreferences mPreferences;

    public AppPreferences(Context context) {
        // The application context is used so the wrapper never keeps a reference to the Activity
        // that created it.
        mPreferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // A stored empty string and a missing key read the same way.
        return mPreferences.getString(key, "");
    }

    public boolean getBoolean(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public int getInt(String key) {
        return mPreferences.getInt(key, 0);
    }

    public void set(String key, String value) {
        // With apply(), a disk write error is not reported to the caller.
        mPreferences.edit().putString(key, value).apply();
    }

    public void set(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void set(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }
}
