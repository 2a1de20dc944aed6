/*
 * Wraps the private preferences file "user". Each profile or session value is stored as a string
 * under a fixed key through get and put, and the login flag is kept apart as a boolean. Instances
 * opened in the same process share the same preferences, so a value set through one is seen by the
 * others.
 */
package com.ralsalia.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The login session of the retailer, kept in SharedPreferences.
 */
public class User {
    private final SharedPreferences prefs;

    public User(Context context) {
        prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    private String get(String key) {
        // A missing key reads as the empty string, never null, so callers test isEmpty() rather
        // than null.
        return prefs.getString(key, "");
    }

    private void put(String key, String value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // following get already sees the value.
        prefs.edit().putString(key, value).apply();
    }

    public boolean isLoggedIn() {
        // Defaults to false, so a fresh install or cleared data starts logged out.
        return prefs.getBoolean("logged_in", false);
    }

    public void setLoggedIn(boolean loggedIn) {
        prefs.edit().putBoolean("logged_in", loggedIn).apply();
    }

    public String getUserAccessKey() { return get("access_key"); }

    public void setUserAccessKey(String value) { put("access_key", value); }

    public String getUserKey() { return get("user_key"); }

    public void setUserKey(String value) { put("user_key", value); }

    public String getOTP() { return get("otp"); }

    public void setOTP(String value) { put("otp", value); }

    public String getName() { return get("name"); }

    public void setName(String value) { put("name", value); }

    public String getUserName() { return get("user_name"); }

    public void setUserName(String value) { put("user_name", value); }

    public String getUserEmail() { return get("email"); }

    public void setUserEmail(String value) { put("email", value); }

    public String getUserAddress() { return get("address"); }

    public void setUserAddress(String value) { put("address", value); }

    public String getState() { return get("state"); }

    public void setState(String value) { put("state", value); }

    public String getCity() { return get("city"); }

    public void setCity(String value) { put("city", value); }

    public String getPin() { return get("pin"); }

    public void setPin(String value) { put("pin", value); }

    public String getUserMob() { return get("mobile"); }

    public void setUserMob(String value) { put("mobile", value); }

    /**
     * Stored under "id" with no getter in this class; wallet_balance below is likewise write-only
     * here, while main_balance has both a getter and a setter.
     */
    public void setUserId(String value) { put("id", value); }

    public String getUSERProfile() { return get("profile"); }

    public void setUSERProfile(String value) { put("profile", value); }

    public void setWalletBalance(String value) { put("wallet_balance", value); }

    public String getMainBalance() { return get("main_balance"); }

    public void setMainBalance(String value) { put("main_balance", value); }
}
