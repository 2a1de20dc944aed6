/*
 * Hosts a ViewPager of recharge and bill pages under a ten-tab TabLayout and opens on the tab
 * given by the "code" intent extra. The tabs are added before the adapter is built because the
 * adapter receives tabLayout.getTabCount(). Two listeners keep tab and page in step in both
 * directions, and selectPage runs last so a page exists to move to.
 */
package com.ralsalia.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralsalia.R;
import com.ralsalia.adapters.RechagePayTabAdapter;

public class RechargePayTabLayoutActivity extends AppCompatActivity {
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_pay_tab_layout);


        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
         viewPager = (ViewPager) findViewById(R.id.viewPager);
         // A missing extra gives 0, the Mobile tab; indexes follow the addTab order below, so 2
         // opens Electricity.
         int code=getIntent().getIntExtra("code",0);


        tabLayout.addTab(tabLayout.newTab().setText("Mobile"));
        tabLayout.addTab(tabLayout.newTab().setText("DTH"));
        tabLayout.addTab(tabLayout.newTab().setText("Electricity"));
        tabLayout.addTab(tabLayout.newTab().setText("Gas"));
        tabLayout.addTab(tabLayout.newTab().setText("Water"));
        tabLayout.addTab(tabLayout.newTab().setText("Broadband"));
        tabLayout.addTab(tabLayout.newTab().setText("Payloan"));
        tabLayout.addTab(tabLayout.newTab().setText("Insurance"));
        tabLayout.addTab(tabLayout.newTab().setText("Landline"));
        tabLayout.addTab(tabLayout.newTab().setText("FastTag"));

        findViewById(R.id.back_press).setOnClickListener(view -> {
            finish();
        });
        // Receives the tab count, 10 here, so adding or removing a tab above changes what the
        // adapter is told.
        RechagePayTabAdapter adapter = new RechagePayTabAdapter(this, getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // A swipe moves the tab indicator; the tab listener below moves the pager when a tab is
        // tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Called after setAdapter because ViewPager ignores setCurrentItem while it has no
        // adapter.
        selectPage(code);

    }


    /**
     * Sets the indicator and the pager separately; the pager change also reaches the tab through
     * the page change listener, and ViewPager clamps pageIndex to its adapter's page range.
     */
    void selectPage(int pageIndex) {
        tabLayout.setScrollPosition(pageIndex, 0f, true);
        viewPager.setCurrentItem(pageIndex);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
