/*
 * Supplies DMT report rows: beneficiary name with bank as title, then amount, transaction id,
 * status with pay status, and date.
 */
package com.ralsalia.adapters;

import android.content.Context;

import com.ralsalia.models.DmtReportModel;

import java.util.List;

/** Rows of the DMT report. */
public class DMTReportAdapter extends PagedReportAdapter<DmtReportModel.AllRecord> {

    public DMTReportAdapter(Context context, int pageSize, List<DmtReportModel.AllRecord> items) {
        super(context, pageSize, items);
    }

    @Override
    String[] row(DmtReportModel.AllRecord r) {
        // join leaves out null or empty parts.
        return new String[]{join(r.getName(), r.getBankName()), r.getAmount(), r.getTxnId(), join(r.getStatus(), r.getPayStatus()), r.getCreateDate()};
    }
}
