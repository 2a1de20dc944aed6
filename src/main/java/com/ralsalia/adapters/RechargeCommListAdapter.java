/*
 * Fills each recharge commission row with the operator, the retailer commission and its type,
 * through CommissionRowAdapter's shared row and layout.
 */
package com.ralsalia.adapters;

import android.content.Context;

import com.ralsalia.models.AllCommsionsModel;

import java.util.ArrayList;

/**
 * Recharge commission per operator (MyCommission).
 */
public class RechargeCommListAdapter extends CommissionRowAdapter<AllCommsionsModel.RemitRechageDatum> {

    public RechargeCommListAdapter(Context context, ArrayList<AllCommsionsModel.RemitRechageDatum> list) {
        super(context, list);
    }

    @Override
    void bind(ViewHolder holder, AllCommsionsModel.RemitRechageDatum item) {
        holder.txtCommFor.setText(item.getOperator());
        holder.txtCommValue.setText(item.getRetailerComm());
        holder.txtCommType.setText(item.getRetailerCommissionType());
    }
}
