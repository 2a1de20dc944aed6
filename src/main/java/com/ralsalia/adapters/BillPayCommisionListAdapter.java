/*
 * Fills each bill payment commission row with the package name, the BBPS commission and its type;
 * the shared row layout and null handling come from CommissionRowAdapter.
 */
package com.ralsalia.adapters;

import android.content.Context;

import com.ralsalia.models.AllCommsionsModel;

import java.util.ArrayList;

/**
 * Bill payment commission per package (MyCommission).
 */
public class BillPayCommisionListAdapter extends CommissionRowAdapter<AllCommsionsModel.RemitBbpsDatum> {

    public BillPayCommisionListAdapter(Context context, ArrayList<AllCommsionsModel.RemitBbpsDatum> list) {
        super(context, list);
    }

    @Override
    void bind(ViewHolder holder, AllCommsionsModel.RemitBbpsDatum item) {
        holder.txtCommFor.setText(item.getPackageName());
        holder.txtCommValue.setText(item.getBbpsComm());
        holder.txtCommType.setText(item.getBbpsCommType());
    }
}
