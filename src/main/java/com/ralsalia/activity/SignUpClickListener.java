package com.ralsalia.activity;

import android.view.View;
import android.widget.EditText;

/**
 * Click listener that passes fourteen EditTexts and one string to SignUpActivity.onInitViewClick,
 * in constructor order, plus the clicked view.
 */
public final class SignUpClickListener implements View.OnClickListener {
    public final SignUpActivity activity;
    public final EditText editText1;
    public final EditText editText2;
    public final EditText editText3;
    public final EditText editText4;
    public final EditText editText5;
    public final EditText editText6;
    public final EditText editText7;
    public final EditText editText8;
    public final EditText editText9;
    public final EditText editText10;
    public final EditText editText11;
    public final EditText editText12;
    public final EditText editText13;
    public final EditText editText14;
    public final String value;

    /**
     * Views are stored rather than their text, so onInitViewClick reads what the fields contain at
     * click time. The order must match onInitViewClick's parameters, since all fourteen share one
     * type and a swap still compiles.
     */
    public SignUpClickListener(SignUpActivity activity, EditText editText1, EditText editText2, EditText editText3, EditText editText4,
                        EditText editText5, EditText editText6, EditText editText7, EditText editText8, EditText editText9,
                        EditText editText10, EditText editText11, EditText editText12, EditText editText13, EditText editText14, String value) {
        this.activity = activity;
        this.editText1 = editText1;
        this.editText2 = editText2;
        this.editText3 = editText3;
        this.editText4 = editText4;
        this.editText5 = editText5;
        this.editText6 = editText6;
        this.editText7 = editText7;
        this.editText8 = editText8;
        this.editText9 = editText9;
        this.editText10 = editText10;
        this.editText11 = editText11;
        this.editText12 = editText12;
        this.editText13 = editText13;
        this.editText14 = editText14;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onInitViewClick(this.editText1, this.editText2, this.editText3, this.editText4, this.editText5, this.editText6, this.editText7, this.editText8, this.editText9, this.editText10, this.editText11, this.editText12, this.editText13, this.editText14, this.value, view);
    }
}
