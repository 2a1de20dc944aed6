/*
 * Gson target for the cash deposit reply: a status string, a data object with the transfer state
 * and transaction id, and an error list.
 */
package com.ralsalia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of cashDeposit.
 */
public class CashdepositeModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private Data data;
    /**
     * Null unless the reply carries an error key, just as data is null when its key is absent.
     */
    @SerializedName("error")
    @Expose
    private List<String> error = null;

    public String getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public List<String> getError() {
        return error;
    }

    /**
     * data.status is the transfer state (SUCCESS, PENDING, ...), txn_id the one to check later.
     */
    public class Data {

        @SerializedName("status")
        @Expose
        private String status;
        /**
         * Kept as the string sent, ready to be passed back for a status check.
         */
        @SerializedName("txn_id")
        @Expose
        private String txnId;

        public String getStatus() {
            return status;
        }

        public String getTxnId() {
            return txnId;
        }
    }
}
