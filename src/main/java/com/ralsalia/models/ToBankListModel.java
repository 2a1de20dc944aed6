/*
 * Gson target for a bank list reply: status and msg strings plus a "data" array, each element of
 * which becomes one Data entry. getData returns null, not an empty list, when the reply has no
 * "data" key.
 */
package com.ralsalia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ToBankListModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("data")
    @Expose
    private List<Data> data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * One bank of the list, read from an array element's "id" and "bank_name"; the id stays a
     * string as sent.
     */
    public class Data {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("bank_name")
        @Expose
        private String bankName;

        public String getId() {
            return id;
        }

        public String getBankName() {
            return bankName;
        }
    }
}
