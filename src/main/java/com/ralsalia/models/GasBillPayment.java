/*
 * Maps a gas bill payment reply into an outer status and a Data object holding the payment's own
 * status. Gson reads both from "status" keys at two levels.
 */
package com.ralsalia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GasBillPayment {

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
     * Null when data is absent, so check getData() before calling getStatus().
     */
    public class Data {

        @SerializedName("status")
        @Expose
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
