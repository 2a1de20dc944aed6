/*
 * Builds the fragment for each tab position and reports the tab count the caller passed in.
 * Positions 0 to 4 and 7 get their own fragments; every other position, including any past the
 * listed tabs when totalTabs is larger, gets a blank Fragment.
 */
package com.ralsalia.adapters;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ralsalia.fragments.DTHRechargeFragment;
import com.ralsalia.fragments.ElectricityBillPayFragment;
import com.ralsalia.fragments.GasFragment;
import com.ralsalia.fragments.InsuranceFragment;
import com.ralsalia.fragments.MobileRechargeFragment;
import com.ralsalia.fragments.WaterFragment;

/**
 * Pages of RechargePayTabLayoutActivity in its tab order: Mobile, DTH, Electricity, Gas, Water,
 * Broadband, Payloan, Insurance, Landline, FastTag. Broadband, Payloan, Landline and FastTag have
 * no screen yet, so their pages are empty.
 */
public class RechagePayTabAdapter extends FragmentPagerAdapter {
    Context context;
    int totalTabs;

    public RechagePayTabAdapter(Context context, FragmentManager fm, int totalTabs) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page resumed, and
        // off-screen pages stay at most STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.totalTabs = totalTabs;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return MobileRechargeFragment.newInstance();
            case 1:
                return DTHRechargeFragment.newInstance();
            case 2:
                return ElectricityBillPayFragment.newInstance();
            case 3:
                return GasFragment.newInstance();
            case 4:
                return WaterFragment.newInstance();
            case 7:
                return InsuranceFragment.newInstance("", "");
            // A plain Fragment has no view, so the page shows nothing.
            default:
                return new Fragment();
        }
    }

    @Override
    public int getCount() {
        // The count comes from the caller, not from the switch, so it must match the number of
        // tabs in the tab layout.
        return totalTabs;
    }
}
