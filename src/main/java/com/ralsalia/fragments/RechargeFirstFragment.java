/*
 * Shows nine service tiles and, on a tap, opens RechargePayTabLayoutActivity with the tapped
 * tile's index in the integer extra "code". onCreateView inflates the layout and hands its root to
 * initView, which makes the fragment itself the click listener for every tile. onClick maps each
 * tile id to an index from 0 to 8 and passes it to startTabLayout. The case order in onClick is
 * the only link between a tile and the index it sends, so reordering it changes which tab each
 * tile asks for.
 */
package com.ralsalia.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralsalia.R;
import com.ralsalia.activity.RechargePayTabLayoutActivity;

public class RechargeFirstFragment extends Fragment  implements  View.OnClickListener{

    /**
     * Takes no arguments and sets no fields, so every instance starts the same.
     */
    public static RechargeFirstFragment newInstance() {
        return new RechargeFirstFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_recharge_first, container,false);
        initView(v);
        return v;
    }

    /**
     * Each findViewById result is used at once, so the layout must contain all nine ids or
     * setOnClickListener throws a NullPointerException.
     */
    public void initView(View v){

        RelativeLayout rl_Mobile=v.findViewById(R.id.ly_mobileRchrge);
        RelativeLayout rl_dTh=v.findViewById(R.id.ly_dthRchrge);
        RelativeLayout rl_electicity=v.findViewById(R.id.ly_electicityRchrge);
        RelativeLayout rl_gas=v.findViewById(R.id.ly_gasRchrge);
        RelativeLayout rl_water=v.findViewById(R.id.ly_waterRchrge);
        RelativeLayout rl_broadband=v.findViewById(R.id.ly_brdbandRchrge);
        RelativeLayout rl_payLoad=v.findViewById(R.id.ly_payLoad);
        RelativeLayout rl_insurance=v.findViewById(R.id.ly_insuranceRechrge);
        RelativeLayout rl_landlie=v.findViewById(R.id.ly_landlineRchrge);

        rl_Mobile.setOnClickListener(this);
        rl_dTh.setOnClickListener(this);
        rl_electicity.setOnClickListener(this);
        rl_gas.setOnClickListener(this);
        rl_water.setOnClickListener(this);
        rl_broadband.setOnClickListener(this);
        rl_payLoad.setOnClickListener(this);
        rl_insurance.setOnClickListener(this);
        rl_landlie.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {

        // Ids not listed here fall through with no action. Example: tapping the gas tile reaches
        // the fourth case and sends code 3.
        switch (v.getId()) {
            case R.id.ly_mobileRchrge:

                startTabLayout(0);
                break;
            case R.id.ly_dthRchrge:
                startTabLayout(1);

                break;
            case R.id.ly_electicityRchrge:

                startTabLayout(2);
                break;

            case R.id.ly_gasRchrge:
                startTabLayout(3);

                break;
            case R.id.ly_waterRchrge:
                startTabLayout(4);
                break;
            case R.id.ly_brdbandRchrge:
                startTabLayout(5);

                break;
            case R.id.ly_payLoad:
                startTabLayout(6);

                break;
            case R.id.ly_insuranceRechrge:
                startTabLayout(7);

                break;
            case R.id.ly_landlineRchrge:
                startTabLayout(8);

                break;

        }


    }

    /**
     * Receives 0 to 8 from onClick and passes it unchanged as the "code" extra.
     */
    public void startTabLayout(int data) {
        Intent intent = new Intent(getContext(), RechargePayTabLayoutActivity.class);
        intent.putExtra("code", data);
        startActivity(intent);
    }
}
