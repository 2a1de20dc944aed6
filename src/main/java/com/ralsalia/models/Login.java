/*
 * Maps a login reply into a status, a msg string and a Data object that itself holds one string
 * under the key "data".
 */
package com.ralsalia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Login {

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
     * The key "data" appears at two levels. getData() on the outer object returns this holder and
     * getData() here returns its string, so reading it takes getData().getData() with a null check
     * in between.
     */
    public class Data {

        @SerializedName("data")
        @Expose
        private String data;

        public String getData() {
            return data;
        }
    }
}
