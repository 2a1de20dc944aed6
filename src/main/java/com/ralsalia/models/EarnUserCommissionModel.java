/*
 * Maps a reply with a top-level status and a nested Data object. Data holds fourteen string fields
 * in seven total/today pairs: fund requests, plus overall, AEPS, DMT, payout, express DMT and
 * recharge commission. Every amount keeps the JSON text as it arrives, so callers must parse it
 * before adding or comparing. Any key missing from the reply leaves its field null. With no
 * setters, Gson's reflection is the only writer of these fields.
 */
package com.ralsalia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of app/earnusercommission: totals and today's amounts, as text.
 */
public class EarnUserCommissionModel {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Null when the reply has no data key, so check it before calling any Data getter.
     */
    @SerializedName("data")
    @Expose
    private Data data;

    public String getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    /**
     * A non-static inner class, so creating one outside deserialization needs an enclosing
     * EarnUserCommissionModel instance.
     */
    public class Data {

        /**
         * These are strings, not numbers. A value like "1500.50" must be parsed first; a null one
         * makes Double.parseDouble throw NullPointerException, and a blank one throws
         * NumberFormatException.
         */
        @SerializedName("total_fund_req_amount")
        @Expose
        private String totalFundReqAmount;
        @SerializedName("today_fund_req_amount")
        @Expose
        private String todayFundReqAmount;
        /**
         * The per-service pairs below are separate keys, and nothing here checks that they add up
         * to this overall commission.
         */
        @SerializedName("total_commission_amount")
        @Expose
        private String totalCommissionAmount;
        @SerializedName("today_commission_amount")
        @Expose
        private String todayCommissionAmount;
        @SerializedName("total_aeps_commission_amount")
        @Expose
        private String totalAepsCommissionAmount;
        @SerializedName("today_aeps_commission_amount")
        @Expose
        private String todayAepsCommissionAmount;
        @SerializedName("total_dmt_commission_amount")
        @Expose
        private String totalDmtCommissionAmount;
        @SerializedName("today_dmt_commission_amount")
        @Expose
        private String todayDmtCommissionAmount;
        @SerializedName("total_payout_commission_amount")
        @Expose
        private String totalPayoutCommissionAmount;
        @SerializedName("today_payout_commission_amount")
        @Expose
        private String todayPayoutCommissionAmount;
        @SerializedName("total_expdmt_commission_amount")
        @Expose
        private String totalExpdmtCommissionAmount;
        @SerializedName("today_expdmt_commission_amount")
        @Expose
        private String todayExpdmtCommissionAmount;
        @SerializedName("total_recharge_commission_amount")
        @Expose
        private String totalRechargeCommissionAmount;
        @SerializedName("today_recharge_commission_amount")
        @Expose
        private String todayRechargeCommissionAmount;

        /**
         * Each getter returns the stored reference unchanged, null included, with no formatting or
         * default.
         */
        public String getTotalFundReqAmount() {
            return totalFundReqAmount;
        }

        public String getTodayFundReqAmount() {
            return todayFundReqAmount;
        }

        public String getTotalCommissionAmount() {
            return totalCommissionAmount;
        }

        public String getTodayCommissionAmount() {
            return todayCommissionAmount;
        }

        public String getTotalAepsCommissionAmount() {
            return totalAepsCommissionAmount;
        }

        public String getTodayAepsCommissionAmount() {
            return todayAepsCommissionAmount;
        }

        public String getTotalDmtCommissionAmount() {
            return totalDmtCommissionAmount;
        }

        public String getTodayDmtCommissionAmount() {
            return todayDmtCommissionAmount;
        }

        public String getTotalPayoutCommissionAmount() {
            return totalPayoutCommissionAmount;
        }

        public String getTodayPayoutCommissionAmount() {
            return todayPayoutCommissionAmount;
        }

        public String getTotalExpdmtCommissionAmount() {
            return totalExpdmtCommissionAmount;
        }

        public String getTodayExpdmtCommissionAmount() {
            return todayExpdmtCommissionAmount;
        }

        public String getTotalRechargeCommissionAmount() {
            return totalRechargeCommissionAmount;
        }

        public String getTodayRechargeCommissionAmount() {
            return todayRechargeCommissionAmount;
        }
    }
}
