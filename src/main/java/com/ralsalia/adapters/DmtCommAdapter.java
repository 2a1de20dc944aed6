/*
 * Fills each DMT commission row with the amount slab, the retailer service charge and the
 * commission type, through CommissionRowAdapter's shared row.
 */
package com.ralsalia.adapters;

import android.content.Context;

import com.ralsalia.models.AllCommsionsModel;

import java.util.ArrayList;

/**
 * DMT charge per amount slab (MyCommission).
 */
public class DmtCommAdapter extends CommissionRowAdapter<AllCommsionsModel.RemitDmtDatum> {

    public DmtCommAdapter(Context context, ArrayList<AllCommsionsModel.RemitDmtDatum> list) {
        super(context, list);
    }

    @Override
    void bind(ViewHolder holder, AllCommsionsModel.RemitDmtDatum item) {
        // Amounts "1" and "5000" show as "Rs 1 - 5000".
        holder.txtCommFor.setText(slab(item.getAmountFrom(), item.getAmountTo()));
        holder.txtCommValue.setText(item.getRetailerServiceCharge());
        holder.txtCommType.setText(item.getRetailerCommissionType());
    }
}
