/*
 * Shows the activity_user_log_lout layout and nothing else; no views are looked up and no
 * listeners are set.
 */
package com.ralsalia.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralsalia.R;

public class UserActivityLogLout extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_log_lout);
    }
}
