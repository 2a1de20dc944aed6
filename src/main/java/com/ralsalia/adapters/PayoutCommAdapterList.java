/*
 * Fills each payout commission row with the amount slab, the retailer service charge and the
 * commission type, through CommissionRowAdapter's shared row and layout.
 */
package com.ralsalia.adapters;

import android.content.Context;

import com.ralsalia.models.AllCommsionsModel;

import java.util.ArrayList;

/**
 * Payout charge per amount slab (MyCommission).
 */
public class PayoutCommAdapterList extends CommissionRowAdapter<AllCommsionsModel.RemitPayoutDatum> {

    public PayoutCommAdapterList(Context context, ArrayList<AllCommsionsModel.RemitPayoutDatum> list) {
        super(context, list);
    }

    @Override
    void bind(ViewHolder holder, AllCommsionsModel.RemitPayoutDatum item) {
        // Amounts "100" and "200" give "Rs 100 - 200".
        holder.txtCommFor.setText(slab(item.getAmountFrom(), item.getAmountTo()));
        holder.txtCommValue.setText(item.getRetailerServiceCharge());
        holder.txtCommType.setText(item.getRetailerCommissionType());
    }
}
