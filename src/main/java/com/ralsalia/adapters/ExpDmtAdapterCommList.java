/*
 * Fills each express DMT commission row with the amount slab, the retailer service charge and the
 * commission type, using CommissionRowAdapter's shared layout.
 */
package com.ralsalia.adapters;

import android.content.Context;

import com.ralsalia.models.AllCommsionsModel;

import java.util.ArrayList;

/**
 * Express DMT charge per amount slab (MyCommission).
 */
public class ExpDmtAdapterCommList extends CommissionRowAdapter<AllCommsionsModel.RemitExpressDatum> {

    public ExpDmtAdapterCommList(Context context, ArrayList<AllCommsionsModel.RemitExpressDatum> list) {
        super(context, list);
    }

    @Override
    void bind(ViewHolder holder, AllCommsionsModel.RemitExpressDatum item) {
        // Amounts "1" and "5000" give "Rs 1 - 5000".
        holder.txtCommFor.setText(slab(item.getAmountFrom(), item.getAmountTo()));
        holder.txtCommValue.setText(item.getRetailerServiceCharge());
        holder.txtCommType.setText(item.getRetailerCommissionType());
    }
}
