/*
 * Maps a bank list reply into a status and a list of BankList entries. Each entry holds an id, a
 * bank name and an IFSC code as strings.
 */
package com.ralsalia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of app/banklist.
 */
public class ExpressDmtBankList {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Null when the reply has no data key; an empty JSON array gives an empty list instead.
     */
    @SerializedName("data")
    @Expose
    private List<BankList> data = null;

    public String getStatus() {
        return status;
    }

    public List<BankList> getData() {
        return data;
    }

    public class BankList {

        /**
         * The id stays a String even if it looks numeric, so compare it with equals rather than as
         * a number.
         */
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("bank_name")
        @Expose
        private String bankName;
        @SerializedName("ifsc_code")
        @Expose
        private String ifscCode;

        public String getId() {
            return id;
        }

        public String getBankName() {
            return bankName;
        }

        public String getIfscCode() {
            return ifscCode;
        }
    }
}
