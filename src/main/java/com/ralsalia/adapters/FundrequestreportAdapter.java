/*
 * Supplies fund request rows: bank with payment mode as title, then amount, remark, status and
 * date.
 */
package com.ralsalia.adapters;

import android.content.Context;

import com.ralsalia.models.FundReqReportModel;

import java.util.List;

/** Rows of the fund request report (one unpaged list). */
public class FundrequestreportAdapter extends PagedReportAdapter<FundReqReportModel.Data> {

    public FundrequestreportAdapter(List<FundReqReportModel.Data> items, Context context) {
        // Page size equals the list size, so a load-more call asks for page 2; an empty list is
        // clamped to page size 1.
        super(context, items.size(), items);
    }

    @Override
    String[] row(FundReqReportModel.Data r) {
        return new String[]{join(r.getToBank(), r.getPaymentMode()), r.getAmount(), r.getRemark(), r.getStatus(), r.getCreateDate()};
    }
}
