package com.ralsalia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of app/changepassword; msg is a list, the first entry is shown.
 */
public class ChangePasswordModel {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private List<String> msg = null;

    public String getStatus() {
        return status;
    }

    public List<String> getMsg() {
        return msg;
    }
}
