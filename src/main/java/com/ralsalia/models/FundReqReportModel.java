/*
 * Maps a fund request history reply: a status, one msg string and a list of Data rows. Each row
 * holds the target bank, payment mode, amount, status, remark and creation date, all as strings.
 */
package com.ralsalia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FundReqReportModel {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Here msg is a single string, unlike the list-typed msg of other replies. A JSON array under
     * this key would make Gson's parsing fail.
     */
    @SerializedName("msg")
    @Expose
    private String msg;
    /**
     * There is no pages field, so this reply is one list with no paging information.
     */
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
     * Any row key that is absent leaves its field null.
     */
    public class Data {

        @SerializedName("to_bank")
        @Expose
        private String toBank;
        @SerializedName("payment_mode")
        @Expose
        private String paymentMode;
        /**
         * The amount stays text, so parse it before totalling rows.
         */
        @SerializedName("amount")
        @Expose
        private String amount;
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("remark")
        @Expose
        private String remark;
        @SerializedName("create_date")
        @Expose
        private String createDate;

        public String getToBank() {
            return toBank;
        }

        public String getPaymentMode() {
            return paymentMode;
        }

        public String getAmount() {
            return amount;
        }

        public String getStatus() {
            return status;
        }

        public String getRemark() {
            return remark;
        }

        public String getCreateDate() {
            return createDate;
        }
    }
}
