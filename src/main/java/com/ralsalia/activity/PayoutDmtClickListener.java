package com.ralsalia.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Click listener that passes the six captured strings and the dialog to processExpressDmtClick, in
 * constructor order, together with the clicked view.
 */
public final class PayoutDmtClickListener implements View.OnClickListener {
    public final PayoutActivity activity;
    public final String value1;
    public final String value2;
    public final String value3;
    public final String value4;
    public final String value5;
    public final String value6;
    public final Dialog dialog;

    /**
     * Argument order must match processExpressDmtClick, because swapping two strings compiles
     * without error.
     */
    public PayoutDmtClickListener(PayoutActivity activity, String value1, String value2, String value3, String value4, String value5, String value6, Dialog dialog) {
        this.activity = activity;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
        this.value4 = value4;
        this.value5 = value5;
        this.value6 = value6;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.activity.processExpressDmtClick(this.value1, this.value2, this.value3, this.value4, this.value5, this.value6, this.dialog, view);
    }
}
