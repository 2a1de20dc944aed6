/*
 * Supplies recharge report rows: operator with mobile number as title, then amount, transaction
 * id, status with pay status, and date.
 */
package com.ralsalia.adapters;

import android.content.Context;

import com.ralsalia.models.RechargeReportmodel;

import java.util.List;

/** Rows of the recharge report. */
public class RechargeReportAdapter extends PagedReportAdapter<RechargeReportmodel.AllRecord> {

    public RechargeReportAdapter(Context context, int pageSize, List<RechargeReportmodel.AllRecord> items) {
        super(context, pageSize, items);
    }

    @Override
    String[] row(RechargeReportmodel.AllRecord r) {
        // join drops empty parts, so a missing mobile shows only the operator.
        return new String[]{join(r.getOperator(), r.getMobile()), r.getAmount(), r.getTxnId(), join(r.getStatus(), r.getPayStatus()), r.getCreateDate()};
    }
}
