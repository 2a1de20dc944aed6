/*
 * Supplies AEPS report rows from ledger-model records: operator with comment as title, then
 * amount, transaction id, status with pay status, and date.
 */
package com.ralsalia.adapters;

import android.content.Context;

import com.ralsalia.models.LedgerReportModel;

import java.util.List;

/** Rows of the AEPS report. */
public class AePsReportAdapter extends PagedReportAdapter<LedgerReportModel.AllRecord> {

    public AePsReportAdapter(Context context, int pageSize, List<LedgerReportModel.AllRecord> items) {
        super(context, pageSize, items);
    }

    @Override
    String[] row(LedgerReportModel.AllRecord r) {
        // join skips empty parts, so a record without a comment shows only the operator.
        return new String[]{join(r.getOperator(), r.getComment()), r.getAmount(), r.getTxnId(), join(r.getStatus(), r.getPayStatus()), r.getCreateDate()};
    }
}
