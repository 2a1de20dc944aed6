/*
 * Supplies cash deposit report rows: depositor name with bank as title, then amount, transaction
 * id, status with pay status, and date.
 */
package com.ralsalia.adapters;

import android.content.Context;

import com.ralsalia.models.CashReportModel;

import java.util.List;

/** Rows of the cash deposit report. */
public class CashDepositeReportAdapter extends PagedReportAdapter<CashReportModel.AllRecord> {

    public CashDepositeReportAdapter(Context context, int pageSize, List<CashReportModel.AllRecord> items) {
        super(context, pageSize, items);
    }

    @Override
    String[] row(CashReportModel.AllRecord r) {
        // Empty bank or pay status parts are dropped by join.
        return new String[]{join(r.getName(), r.getBankName()), r.getAmount(), r.getTxnId(), join(r.getStatus(), r.getPayStatus()), r.getCreateDate()};
    }
}
