/*
 * Gson target for the AEPS reply: a status string, an error list and a data object of four strings
 * handed on to the provider. Which of error or data the reply carries decides which one is filled,
 * so either may be null.
 */
package com.ralsalia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of app/aeps: the values handed to the AEPS provider's screen, or the error list.
 */
public class AepsModel {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Null unless the reply carries an error key.
     */
    @SerializedName("error")
    @Expose
    private List<String> error = null;
    @SerializedName("data")
    @Expose
    private CompleteData data;

    public String getStatus() {
        return status;
    }

    public List<String> getError() {
        return error;
    }

    public CompleteData getData() {
        return data;
    }

    /**
     * Each field is a plain string copied from its reply key; none is checked or converted here.
     */
    public class CompleteData {

        @SerializedName("developerkey")
        @Expose
        private String developerkey;
        @SerializedName("initiator_id")
        @Expose
        private String initiatorId;
        @SerializedName("call_back")
        @Expose
        private String callBack;
        @SerializedName("user_code")
        @Expose
        private String userCode;

        public String getDeveloperkey() {
            return developerkey;
        }

        public String getInitiatorId() {
            return initiatorId;
        }

        public String getCallBack() {
            return callBack;
        }

        public String getUserCode() {
            return userCode;
        }
    }
}
