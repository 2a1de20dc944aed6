/*
 * Supplies BBPS report rows: service type with operator as title, then amount, transaction id,
 * status with pay status, and date.
 */
package com.ralsalia.adapters;

import android.content.Context;

import com.ralsalia.models.BBpsReportModel;

import java.util.List;

/** Rows of the BBPS report. */
public class BBPSReportAdapter extends PagedReportAdapter<BBpsReportModel.AllRecord1> {

    public BBPSReportAdapter(Context context, int pageSize, List<BBpsReportModel.AllRecord1> items) {
        super(context, pageSize, items);
    }

    @Override
    String[] row(BBpsReportModel.AllRecord1 r) {
        // join drops null or empty parts, so no stray " - " appears.
        return new String[]{join(r.getServiceType(), r.getOperator()), r.getAmount(), r.getTxnId(), join(r.getStatus(), r.getPayStatus()), r.getCreateDate()};
    }
}
