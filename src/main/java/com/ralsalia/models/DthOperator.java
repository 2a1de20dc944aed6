/*
 * Holds one operator name that Gson reads from the JSON key "operator". There is no setter, so it
 * is filled only by deserialization.
 */
package com.ralsalia.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One DTH operator of recharge_operator_dish.
 */
public class DthOperator {

    @SerializedName("operator")
    @Expose
    private String operator;

    public String getOperator() {
        return operator;
    }
}
