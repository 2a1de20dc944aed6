package com.ralsalia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of app/accountverify: the txn id of the verify transaction, read back with app/checkaccountstatus.
 */
public class Accountverify {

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

        @SerializedName("txn_id")
        @Expose
        private String txnId;

        public String getTxnId() {
            return txnId;
        }
    }
}
