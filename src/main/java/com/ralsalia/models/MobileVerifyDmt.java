/*
 * Maps a mobile lookup reply into a status and a list of Data entries. Each entry holds a name,
 * mobile, bank name, IFSC code and account number as strings.
 */
package com.ralsalia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MobileVerifyDmt {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * A list, so one mobile can yield several bank entries. It is null when data is missing and
     * empty for an empty array.
     */
    @SerializedName("data")
    @Expose
    private List<Data> data;

    public String getStatus() {
        return status;
    }

    public List<Data> getData() {
        return data;
    }

    public class Data {

        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("mobile")
        @Expose
        private String mobile;
        @SerializedName("bank_name")
        @Expose
        private String bankName;
        @SerializedName("ifsc_code")
        @Expose
        private String ifscCode;
        /**
         * Kept as text, which preserves leading zeros that a numeric type would drop, e.g. "00123"
         * stays five characters.
         */
        @SerializedName("account_no")
        @Expose
        private String accountNo;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getBankName() {
            return bankName;
        }

        public String getIfscCode() {
            return ifscCode;
        }

        public String getAccountNo() {
            return accountNo;
        }
    }
}
