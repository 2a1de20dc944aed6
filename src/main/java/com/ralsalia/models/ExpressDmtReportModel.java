/*
 * Maps one page of a transfer report: the reply status, a page count and a list of AllRecord1
 * rows. Each row is a flat set of strings: sender and beneficiary details, bank account and IFSC,
 * GST charge, deducted amount, amount, commission, two statuses and the creation date. Gson fills
 * every field by key, so a key missing from a row leaves that field null. Nothing here converts or
 * checks the values.
 */
package com.ralsalia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of app/retailer/expressdmtreport. utr is null until the bank gives one. "pages" is the total page count.
 */
public class ExpressDmtReportModel {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * An int, unlike the string fields. If the key is absent, Gson leaves it at 0, so a loop from
     * page 1 up to pages does not run at all.
     */
    @SerializedName("pages")
    @Expose
    private int pages;
    /**
     * Null, not empty, when the reply lacks all_records; the explicit null initializer only
     * restates the default.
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

    /**
     * Has the same keys, in the same order, as PayoutReportModel.AllRecord1. The two are still
     * separate types, so a row of one cannot be passed where the other is expected.
     */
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
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("mobile")
        @Expose
        private String mobile;
        @SerializedName("bank_name")
        @Expose
        private String bankName;
        @SerializedName("bank_account")
        @Expose
        private String bankAccount;
        @SerializedName("ifsc_code")
        @Expose
        private String ifscCode;
        /**
         * gst_charge_status and gst_charge are separate raw strings. Nothing here ties the charge
         * to the status, so callers decide when the charge applies.
         */
        @SerializedName("gst_charge_status")
        @Expose
        private String gstChargeStatus;
        @SerializedName("gst_charge")
        @Expose
        private String gstCharge;
        /**
         * deduct_amount, amount and commission are three independent strings. No relation among
         * them, such as deducted = amount + charge, is computed or enforced here.
         */
        @SerializedName("deduct_amount")
        @Expose
        private String deductAmount;
        @SerializedName("amount")
        @Expose
        private String amount;
        @SerializedName("commission")
        @Expose
        private String commission;
        /**
         * status and pay_status are distinct keys and can hold different values; each getter
         * returns its own one unchanged.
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
         * Kept as the server's text. Parse it before sorting by date, since string order follows
         * time order only for some formats.
         */
        @SerializedName("create_date")
        @Expose
        private String createDate;
        @SerializedName("utr")
        @Expose
        private String utr;

        /**
         * All getters hand back the stored strings as is, null included, so guard before calling
         * methods on them.
         */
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

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankAccount() {
            return bankAccount;
        }

        public String getIfscCode() {
            return ifscCode;
        }

        public String getGstChargeStatus() {
            return gstChargeStatus;
        }

        public String getGstCharge() {
            return gstCharge;
        }

        public String getDeductAmount() {
            return deductAmount;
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

        public String getUtr() {
            return utr;
        }
    }
}
