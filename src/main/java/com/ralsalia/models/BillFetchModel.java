/*
 * Gson target for a bill fetch reply in three nested layers. Data holds a message and BillData,
 * BillData holds a message and AddInfo, and AddInfo holds the bill's number, dates, amount and
 * customer as strings. Reaching the amount takes getData().getData().getAddInfo().getBillAmount(),
 * and any link in that chain can be null.
 */
package com.ralsalia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of app/billfetch. The bill sits two levels down, in data.data.add_info; a reply with no bill
 * may have no data.data, its message then in data.msg.
 */
public class BillFetchModel {

    /**
     * A top-level string, separate from the messages in the two nested layers.
     */
    @SerializedName("billstatus")
    @Expose
    private String billstatus;
    @SerializedName("data")
    @Expose
    private Data data;

    public String getBillstatus() {
        return billstatus;
    }

    public Data getData() {
        return data;
    }

    public class Data {

        @SerializedName("msg")
        @Expose
        private String msg;
        /**
         * Named data like the outer field, but it is a BillData, one level deeper.
         */
        @SerializedName("data")
        @Expose
        private BillData data;

        public String getMsg() {
            return msg;
        }

        public BillData getData() {
            return data;
        }
    }

    public class BillData {

        @SerializedName("msg")
        @Expose
        private String msg;
        @SerializedName("add_info")
        @Expose
        private AddInfo addInfo;

        public String getMsg() {
            return msg;
        }

        public AddInfo getAddInfo() {
            return addInfo;
        }
    }

    public class AddInfo {

        @SerializedName("bill_number")
        @Expose
        private String billNumber;
        @SerializedName("bill_date")
        @Expose
        private String billDate;
        @SerializedName("due_date")
        @Expose
        private String dueDate;
        /**
         * A string as sent; parse it before using it as a number.
         */
        @SerializedName("bill_amount")
        @Expose
        private String billAmount;
        @SerializedName("bill_customer")
        @Expose
        private String billCustomer;

        public String getBillNumber() {
            return billNumber;
        }

        public String getBillDate() {
            return billDate;
        }

        public String getDueDate() {
            return dueDate;
        }

        public String getBillAmount() {
            return billAmount;
        }

        public String getBillCustomer() {
            return billCustomer;
        }
    }
}
