/*
 * Holds one operator name that Gson reads from the key "operator"; the class has no setter and no
 * other field.
 */
package com.ralsalia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MobileRechargeOperator {

    @SerializedName("operator")
    @Expose
    private String operator;

    public String getOperator() {
        return operator;
    }
}
