/*
 * Maps one page of a recharge report: a status, a list of AllRecord rows and an int page count.
 * Each row holds id, agent and transaction ids, operator, mobile, amount, commission, two
 * statuses, api and creation date, all as strings. A missing key leaves its string field null and
 * pages at 0.
 */
package com.ralsalia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RechargeReportmodel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("all_records")
    @Expose
    private List<AllRecord> allRecords;
    /**
     * With the key absent this stays 0, so a loop from page 1 up to pages does not run.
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
     * These rows have a mobile but no bank or balance fields, unlike the ledger and transfer rows.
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
        @SerializedName("mobile")
        @Expose
        private String mobile;
        /**
         * amount and commission are text, so parse them before totalling.
         */
        @SerializedName("amount")
        @Expose
        private String amount;
        @SerializedName("commission")
        @Expose
        private String commission;
        /**
         * status and pay_status are distinct keys and may hold different values.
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
         * Kept as the server's text, so parse it before sorting by time.
         */
        @SerializedName("create_date")
        @Expose
        private String createDate;

        /**
         * Getters return the stored strings unchanged, null included.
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

        public String getMobile() {
            return mobile;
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

        public String getCreateDate() {
            return createDate;
        }
    }
}
