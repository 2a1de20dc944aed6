/*
 * Maps one page of a ledger report: a status, a list of AllRecord rows and an int page count. Each
 * row records one transaction as strings: opening and closing balance, amount, commission, two
 * statuses, service type, date and comment. Missing keys leave string fields null and pages at 0.
 * Nothing here checks or converts the values.
 */
package com.ralsalia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LedgerReportModel {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Null when the reply has no all_records key; an empty array gives an empty list.
     */
    @SerializedName("all_records")
    @Expose
    private List<AllRecord> allRecords;
    /**
     * Declared after all_records, but Gson matches fields by key, so field order does not affect
     * parsing.
     */
    @SerializedName("pages")
    @Expose
    private int pages;

    public String getStatus() {
        return status;
    }

    public List<AllRecord> getAllRecords() {
        return allRecords;
    }

    public int getPages() {
        return pages;
    }

    /**
     * Unlike the transfer report rows, these rows carry an id, balances, service_type and comment,
     * but no beneficiary bank details.
     */
    public class AllRecord {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("agent_id")
        @Expose
        private String agentId;
        @SerializedName("txn_id")
        @Expose
        private String txnId;
        @SerializedName("user_id")
        @Expose
        private String userId;
        @SerializedName("operator")
        @Expose
        private String operator;
        /**
         * open_balance and close_balance are separate strings. Nothing here checks that closing
         * equals opening plus or minus amount, e.g. 500 - 100 = 400.
         */
        @SerializedName("open_balance")
        @Expose
        private String openBalance;
        @SerializedName("close_balance")
        @Expose
        private String closeBalance;
        @SerializedName("amount")
        @Expose
        private String amount;
        @SerializedName("commission")
        @Expose
        private String commission;
        /**
         * status and pay_status are distinct keys and are returned unchanged by their getters.
         */
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("pay_status")
        @Expose
        private String payStatus;
        @SerializedName("api")
        @Expose
        private String api;
        /**
         * Kept as text, so compare it with equals when filtering rows by service.
         */
        @SerializedName("service_type")
        @Expose
        private String serviceType;
        @SerializedName("create_date")
        @Expose
        private String createDate;
        /**
         * Null when the row has no comment key.
         */
        @SerializedName("comment")
        @Expose
        private String comment;

        /**
         * Getters return the stored strings as they are, null included.
         */
        public String getId() {
            return id;
        }

        public String getAgentId() {
            return agentId;
        }

        public String getTxnId() {
            return txnId;
        }

        public String getUserId() {
            return userId;
        }

        public String getOperator() {
            return operator;
        }

        public String getOpenBalance() {
            return openBalance;
        }

        public String getCloseBalance() {
            return closeBalance;
        }

        public String getAmount() {
            return amount;
        }

        public String getCommission() {
            return commission;
        }

        public String getStatus() {
            return status;
        }

        public String getPayStatus() {
            return payStatus;
        }

        public String getApi() {
            return api;
        }

        public String getServiceType() {
            return serviceType;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getComment() {
            return comment;
        }
    }
}
