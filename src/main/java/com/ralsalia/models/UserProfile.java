/*
 * Gson target for a profile reply whose user record sits two levels deep: the top-level "data"
 * object holds another "data" object with the user fields. Reading the name therefore takes
 * getData().getData().getName(), and each step returns null when the reply lacks that level, so
 * callers check both steps before going further. Every user field, money amounts included, arrives
 * and stays a string.
 */
package com.ralsalia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfile {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("data")
    @Expose
    private Data data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    /**
     * Wrapper for the outer "data" object; its only content is the inner "data" object, which
     * becomes UserData.
     */
    public class Data {

        @SerializedName("data")
        @Expose
        private UserData data;

        public UserData getData() {
            return data;
        }
    }

    /**
     * The user record itself: identity, contact and address fields, two wallet amounts, a user
     * key, a profile value and an OTP number, each mapped from the snake_case key on it.
     */
    public class UserData {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("username")
        @Expose
        private String username;
        @SerializedName("mobile")
        @Expose
        private String mobile;
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("address")
        @Expose
        private String address;
        @SerializedName("state")
        @Expose
        private String state;
        @SerializedName("city")
        @Expose
        private String city;
        @SerializedName("pin_code")
        @Expose
        private String pinCode;
        /**
         * Balances are kept as the strings sent, so arithmetic needs parsing first, and a missing
         * key leaves null rather than zero.
         */
        @SerializedName("wallet_balance")
        @Expose
        private String walletBalance;
        @SerializedName("main_wallet")
        @Expose
        private String mainWallet;
        @SerializedName("user_key")
        @Expose
        private String userKey;
        @SerializedName("profile")
        @Expose
        private String profile;
        @SerializedName("otp_num")
        @Expose
        private String otpNum;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUsername() {
            return username;
        }

        public String getMobile() {
            return mobile;
        }

        public String getEmail() {
            return email;
        }

        public String getAddress() {
            return address;
        }

        public String getState() {
            return state;
        }

        public String getCity() {
            return city;
        }

        public String getPinCode() {
            return pinCode;
        }

        public String getWalletBalance() {
            return walletBalance;
        }

        public String getMainWallet() {
            return mainWallet;
        }

        public String getUserKey() {
            return userKey;
        }

        public String getProfile() {
            return profile;
        }

        public String getOtpNum() {
            return otpNum;
        }
    }
}
