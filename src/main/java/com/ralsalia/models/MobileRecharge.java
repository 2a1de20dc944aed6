/*
 * Maps a recharge reply into three parts: a status, a Data object with its own status and
 * agent_id, and an error list of messages.
 */
package com.ralsalia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MobileRecharge {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private Data data;
    /**
     * Null unless the reply carries an error array. Check it and getData() separately, since
     * either key can be absent.
     */
    @SerializedName("error")
    @Expose
    private List<String> error;

    public String getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public List<String> getError() {
        return error;
    }

    public class Data {

        @SerializedName("status")
        @Expose
        private String status;
        /**
         * Kept as text, so compare it with equals.
         */
        @SerializedName("agent_id")
        @Expose
        private String agentId;

        public String getStatus() {
            return status;
        }

        public String getAgentId() {
            return agentId;
        }
    }
}
