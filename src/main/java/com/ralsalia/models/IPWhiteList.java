/*
 * Maps a reply with a status and a msg list. Gson expects msg as a JSON array, so a plain string
 * under that key makes parsing fail.
 */
package com.ralsalia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IPWhiteList {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("msg")
    @Expose
    private List<String> msg;

    public String getStatus() {
        return status;
    }

    public List<String> getMsg() {
        return msg;
    }
}
