/*
 * One water operator as Gson maps it: a display name from "operator_name" and a code from
 * "operator_code", both strings with no setters.
 */
package com.ralsalia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WaterOperatorList {

    @SerializedName("operator_name")
    @Expose
    private String operatorName;
    @SerializedName("operator_code")
    @Expose
    private String operatorCode;

    public String getOperatorName() {
        return operatorName;
    }

    public String getOperatorCode() {
        return operatorCode;
    }
}
