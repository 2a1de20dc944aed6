/*
 * Displays the OTP verification layout; onCreate only sets the content view and adds no other
 * behaviour.
 */
package com.ralsalia.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralsalia.R;

public class OTPVerifyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_o_t_p_verify);


    }
}
