/*
 * Forwards a sign-up button click to SignUpActivity.onInitViewClick, passing the fourteen form
 * fields and the domain string held since construction. The fields are EditText references, not
 * copied strings. Any text the activity reads from them is therefore current at click time. Only
 * domain keeps the value it had when the listener was built.
 */
package com.ralsalia.activity;

import android.view.View;
import android.widget.EditText;

public final class SignUpClickListener implements View.OnClickListener {
    public final SignUpActivity activity;
    public final EditText edtFistname;
    public final EditText edtLastname;
    public final EditText edtUsername;
    public final EditText edtMobileNo;
    public final EditText edtEmailId;
    public final EditText edtAadhaarNo;
    public final EditText edtPassword;
    public final EditText edtConfirmPass;
    public final EditText edtPanNo;
    public final EditText edtDate;
    public final EditText edtAddress;
    public final EditText edtState;
    public final EditText edtPincode;
    public final EditText edtCity;
    public final String domain;

    /**
     * Arguments are stored in the order they are later forwarded. Since all fourteen fields share
     * one type, swapping two EditText arguments here would compile and silently route one field
     * into another parameter.
     */
    public SignUpClickListener(SignUpActivity activity, EditText edtFistname, EditText edtLastname, EditText edtUsername, EditText edtMobileNo,
                        EditText edtEmailId, EditText edtAadhaarNo, EditText edtPassword, EditText edtConfirmPass, EditText edtPanNo,
                        EditText edtDate, EditText edtAddress, EditText edtState, EditText edtPincode, EditText edtCity, String domain) {
        this.activity = activity;
        this.edtFistname = edtFistname;
        this.edtLastname = edtLastname;
        this.edtUsername = edtUsername;
        this.edtMobileNo = edtMobileNo;
        this.edtEmailId = edtEmailId;
        this.edtAadhaarNo = edtAadhaarNo;
        this.edtPassword = edtPassword;
        this.edtConfirmPass = edtConfirmPass;
        this.edtPanNo = edtPanNo;
        this.edtDate = edtDate;
        this.edtAddress = edtAddress;
        this.edtState = edtState;
        this.edtPincode = edtPincode;
        this.edtCity = edtCity;
        this.domain = domain;
    }

    @Override
    public final void onClick(View view) {
        // The argument order must match onInitViewClick exactly, with domain and then the clicked
        // view at the end.
        this.activity.onInitViewClick(this.edtFistname, this.edtLastname, this.edtUsername, this.edtMobileNo, this.edtEmailId, this.edtAadhaarNo, this.edtPassword, this.edtConfirmPass, this.edtPanNo, this.edtDate, this.edtAddress, this.edtState, this.edtPincode, this.edtCity, this.domain, view);
    }
}
