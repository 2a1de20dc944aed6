/*
 * Fills each AEPS commission row with the record's amount slab, the retailer commission and its
 * type; layout and row count come from CommissionRowAdapter.
 */
package com.ralsalia.adapters;

import android.content.Context;

import com.ralsalia.models.AllCommsionsModel;

import java.util.ArrayList;

/**
 * AEPS commission per amount slab (MyCommission).
 */
public class AepsCommAdapter extends CommissionRowAdapter<AllCommsionsModel.RemitAepsDatum> {

    public AepsCommAdapter(Context context, ArrayList<AllCommsionsModel.RemitAepsDatum> list) {
        super(context, list);
    }

    @Override
    void bind(ViewHolder holder, AllCommsionsModel.RemitAepsDatum item) {
        // From "100" and to "3000" this shows "Rs 100 - 3000".
        holder.txtCommFor.setText(slab(item.getAmountFrom(), item.getAmountTo()));
        holder.txtCommValue.setText(item.getRetailerCommission());
        holder.txtCommType.setText(item.getRetailerCommissionType());
    }
}
