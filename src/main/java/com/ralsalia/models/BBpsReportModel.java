/*
 * Gson target for one page of the BBPS report: the page's records plus the total page count, which
 * tells a pager when to stop. Each record holds one transaction's identifiers, operator, balances
 * before and after, amount, commission, two statuses, service type, date and comment. Each of
 * these is a string exactly as the reply sends it.
 */
package com.ralsalia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of app/retailer/bbps. "pages" is the total page count.
 */
public class BBpsReportModel {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * An int, so a missing key gives 0, and a reply with pages 0 reads as no pages at all.
     */
    @SerializedName("pages")
    @Expose
    private int pages;
    /**
     * Null when the key is absent; each element is one transaction row.
     */
    @SerializedName("all_records")
    @Expose
    private List<AllRecord1> allRecords = null;

    public String getStatus() {
        return status;
    }

    public int getPages() {
        return pages;
    }

    public List<AllRecord1> getAllRecords() {
        return allRecords;
    }

    public class AllRecord1 {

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
         * Kept as strings, so any sum or comparison must parse them first, while text such as
         * "100.00" keeps its form for display.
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
         * status and pay_status are separate keys and are not tied together here.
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
        @SerializedName("service_type")
        @Expose
        private String serviceType;
        @SerializedName("create_date")
        @Expose
        private String createDate;
        @SerializedName("comment")
        @Expose
        private String comment;
        /**
         * The row's own id, separate from txn_id and agent_id.
         */
        @SerializedName("id")
        @Expose
        private String id;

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

        public String getId() {
            return id;
        }
    }
}
