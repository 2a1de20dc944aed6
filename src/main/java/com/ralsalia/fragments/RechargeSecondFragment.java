/*
 * A fragment with no state or logic of its own, which only inflates its page layout.
 */
package com.ralsalia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Second page of Home's recharge dialog.
 */
public class RechargeSecondFragment extends Fragment {

    public RechargeSecondFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing container with attachToRoot false lets the layout use the parent's layout params
        // while the fragment manager adds the view itself.
        return inflater.inflate(com.ralsalia.R.layout.fragment_recharge_second, container, false);
    }
}
