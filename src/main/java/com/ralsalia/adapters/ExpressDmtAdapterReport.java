/*
 * Supplies express DMT report rows: beneficiary name with bank as title, then amount, transaction
 * id, status with pay status, and date.
 */
package com.ralsalia.adapters;

import android.content.Context;

import com.ralsalia.models.ExpressDmtReportModel;

import java.util.List;

/** Rows of the express DMT report. */
public class ExpressDmtAdapterReport extends PagedReportAdapter<ExpressDmtReportModel.AllRecord1> {

    public ExpressDmtAdapterReport(Context context, int pageSize, List<ExpressDmtReportModel.AllRecord1> items) {
        super(context, pageSize, items);
    }

    @Override
    String[] row(ExpressDmtReportModel.AllRecord1 r) {
        // join drops empty parts.
        return new String[]{join(r.getName(), r.getBankName()), r.getAmount(), r.getTxnId(), join(r.getStatus(), r.getPayStatus()), r.getCreateDate()};
    }
}
