/*
 * Forwards a click to PayoutActivity.processExpressDmtClick with the payout details and dialog
 * that were captured when the listener was built, so the strings are fixed at construction and are
 * not read at click time.
 */
package com.ralsalia.activity;

import android.app.Dialog;
import android.view.View;

public final class PayoutDmtClickListener implements View.OnClickListener {
    public final PayoutActivity activity;
    public final String bankName;
    public final String ifscCode;
    public final String accountNumber;
    public final String amount;
    public final String name;
    public final String mobileNo;
    public final Dialog dialog;

    public PayoutDmtClickListener(PayoutActivity activity, String bankName, String ifscCode, String accountNumber, String amount, String name, String mobileNo, Dialog dialog) {
        this.activity = activity;
        this.bankName = bankName;
        this.ifscCode = ifscCode;
        this.accountNumber = accountNumber;
        this.amount = amount;
        this.name = name;
        this.mobileNo = mobileNo;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view goes last, after the captured dialog, matching the parameter order of
        // the activity method.
        this.activity.processExpressDmtClick(this.bankName, this.ifscCode, this.accountNumber, this.amount, this.name, this.mobileNo, this.dialog, view);
    }
}
