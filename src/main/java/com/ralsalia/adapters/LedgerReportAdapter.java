/*
 * Supplies ledger report rows: service type with operator as title, then amount, transaction id,
 * status with pay status, and date.
 */
package com.ralsalia.adapters;

import android.content.Context;

import com.ralsalia.models.LedgerReportModel;

import java.util.List;

/** Rows of the ledger report. */
public class LedgerReportAdapter extends PagedReportAdapter<LedgerReportModel.AllRecord> {

    public LedgerReportAdapter(Context context, int pageSize, List<LedgerReportModel.AllRecord> items) {
        super(context, pageSize, items);
    }

    @Override
    String[] row(LedgerReportModel.AllRecord r) {
        // join skips null or empty parts.
        return new String[]{join(r.getServiceType(), r.getOperator()), r.getAmount(), r.getTxnId(), join(r.getStatus(), r.getPayStatus()), r.getCreateDate()};
    }
}
