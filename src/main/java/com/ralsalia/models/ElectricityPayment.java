/*
 * Maps a bill-payment reply into an outer status and a Data object holding the payment's own
 * status. Gson fills both from "status" keys at two levels.
 */
package com.ralsalia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of app/bbpsRequest for an electricity bill.
 */
public class ElectricityPayment {

    @SerializedName("status")
    @Expose
    private String status;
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
     * data.status is Success, failed or pending.
     */
    public class Data {

        /**
         * Read this as getData().getStatus(); getData() is null when the reply lacks data.
         */
        @SerializedName("status")
        @Expose
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
