/*
 * Gson target for the account-status reply: a top-level status string and a data object with a
 * message and the holder's name. A key missing from the reply leaves its field null.
 */
package com.ralsalia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of app/checkaccountstatus: the account holder's name once the verify transaction has run.
 */
public class AccountStatus {

    /**
     * Kept as the raw string sent, not as a boolean.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private Data data;

    public String getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public class Data {

        @SerializedName("msg")
        @Expose
        private String msg;
        @SerializedName("name")
        @Expose
        private String name;

        public String getMsg() {
            return msg;
        }

        public String getName() {
            return name;
        }
    }
}
