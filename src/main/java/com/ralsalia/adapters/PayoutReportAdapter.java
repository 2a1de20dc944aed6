/*
 * Supplies payout report rows: beneficiary name with bank as title, then amount, transaction id,
 * status with pay status, and date.
 */
package com.ralsalia.adapters;

import android.content.Context;

import com.ralsalia.models.PayoutReportModel;

import java.util.List;

/** Rows of the payout report. */
public class PayoutReportAdapter extends PagedReportAdapter<PayoutReportModel.AllRecord1> {

    public PayoutReportAdapter(Context context, int pageSize, List<PayoutReportModel.AllRecord1> items) {
        super(context, pageSize, items);
    }

    @Override
    String[] row(PayoutReportModel.AllRecord1 r) {
        // join leaves out null or empty parts.
        return new String[]{join(r.getName(), r.getBankName()), r.getAmount(), r.getTxnId(), join(r.getStatus(), r.getPayStatus()), r.getCreateDate()};
    }
}
