/*
 * Groups two static nested holders for a fetched bill: Data holds the due amount, and AddInfo
 * holds the bill number, dates, amount and customer. The outer class has no fields of its own and
 * only serves as a namespace for the two types. Being static, either holder can be created with
 * new and filled through its setters as well as by Gson.
 */
package com.ralsalia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An electricity bill as app/billfetch gives it: data with the due amount, and add_info.
 */
public class FetchElectricityBill {

    public static class Data {

        @SerializedName("due_bill_amount")
        @Expose
        private String dueBillAmount;

        /**
         * Stores the given string as is; null or an amount that is not a number is accepted
         * without checks.
         */
        public void setDueBillAmount(String dueBillAmount) {
            this.dueBillAmount = dueBillAmount;
        }
    }

    /**
     * bill_date and due_date are raw strings, so comparing them needs parsing first. bill_amount
     * here is separate from Data's due_bill_amount, and nothing keeps the two equal.
     */
    public static class AddInfo {

        @SerializedName("bill_number")
        @Expose
        private String billNumber;
        @SerializedName("bill_date")
        @Expose
        private String billDate;
        @SerializedName("due_date")
        @Expose
        private String dueDate;
        @SerializedName("bill_amount")
        @Expose
        private String billAmount;
        @SerializedName("bill_customer")
        @Expose
        private String billCustomer;

        public String getBillNumber() {
            return billNumber;
        }

        /**
         * Each setter replaces the value without validation, so a null or blank string passes
         * through to whoever reads it next.
         */
        public void setBillNumber(String billNumber) {
            this.billNumber = billNumber;
        }

        public String getBillDate() {
            return billDate;
        }

        public void setBillDate(String billDate) {
            this.billDate = billDate;
        }

        public String getDueDate() {
            return dueDate;
        }

        public void setDueDate(String dueDate) {
            this.dueDate = dueDate;
        }

        public String getBillAmount() {
            return billAmount;
        }

        public void setBillAmount(String billAmount) {
            this.billAmount = billAmount;
        }

        public String getBillCustomer() {
            return billCustomer;
        }

        public void setBillCustomer(String billCustomer) {
            this.billCustomer = billCustomer;
        }
    }
}
