/*
 * Fetches the signed-in user's fund-request amounts and commission earnings, overall and for
 * today, and shows them on screen. onCreate inflates the layout, then initView builds the User and
 * binds every text view, then callApi sends the user's access key through
 * Api.getService().earnCommission. Retrofit's enqueue runs the request in the background and hands
 * the result back to onResponse or onFailure on the main thread, where setValueDetails copies each
 * non-null value from the response data into its view. Each checked failure, from no connection to
 * a status other than "true", ends in a Toast and leaves the views unchanged.
 */
package com.ralsalia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralsalia.R;
import com.ralsalia.api.Api;
import com.ralsalia.models.EarnUserCommissionModel;
import com.ralsalia.utils.MyUtils;
import com.ralsalia.utils.User;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EarnCommissionActivity extends AppCompatActivity {
    /**
     * Each view is bound to one layout id in initView; these fields stay null until then, so
     * setValueDetails must never run before initView.
     */
    TextView txtFundtotal, txtFundtoday,txtFundtotalearn,txtFundtodayearn,txtRechargecomtotal,txtRechargecomtoday,
    txtBillpaytotal,txtBillpaytoday,txtExpdmtservicetotal,txtExpdmtservicetoday
            ,txtPayoutservicetotal,txtpayoutservicetoday,txtDmtservicetotal,txtDmtservicetoday,txtAepstotal,txtAepstoday;
    /**
     * Created in initView from this activity; callApi reads the access key from it, so it has to
     * exist before any request is made.
     */
    User user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earn_commission);

        // initView must come first, because callApi dereferences user and the response handler
        // writes into the views initView binds.
        initView();
        callApi();
    }

    void initView(){
        user = new User(this);
        txtFundtotal =findViewById(R.id.fundrequesttotalfund);
        txtFundtoday = findViewById(R.id.fundrequesttodayfund);
        txtFundtotalearn =  findViewById(R.id.fundrequesttotalearncomm);
       txtFundtodayearn = findViewById(R.id.fundrequesttodayearncomm);
        txtRechargecomtotal = findViewById(R.id.rechargecommissiontotalearn);
         txtRechargecomtoday = findViewById(R.id.rechargecommissiontodayearn);
         txtBillpaytotal = findViewById(R.id.billpaymenttotalearn);
        txtBillpaytoday = findViewById(R.id.billpaymenttodayearn);
        txtExpdmtservicetotal= findViewById(R.id.expdmtservicetotalearn);
         txtExpdmtservicetoday= findViewById(R.id.expdmtservicetodayearn);
       txtPayoutservicetotal =  findViewById(R.id.payoutservicetotalearn);
        txtpayoutservicetoday = findViewById(R.id.payoutservicetodayearn);
         txtDmtservicetotal = findViewById(R.id.dmtservicetotalearn);
         txtDmtservicetoday = findViewById(R.id.dmtservicetodayearn);
        txtAepstotal = findViewById(R.id.aepstotalearn);
        txtAepstoday= findViewById(R.id.aepstodayearn);
        // The back control finishes the activity and returns to the previous screen on the back
        // stack.
        findViewById(R.id.back_press1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Returns early when offline, so no call is made and no view changes. Otherwise the request
     * runs asynchronously and this method returns before any result arrives.
     */
    void callApi(){
        if (!MyUtils.isConnected(this)){
            Toast.makeText(this,"Internet Not working",Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        // The user's stored access key is sent under this name; the map is the only argument
        // earnCommission receives.
        map.put("Access-Control-Allow-Headers", user.getUserAccessKey());

        // Creating the call does not send anything; the request starts only at enqueue.
        Call<EarnUserCommissionModel> call = Api.getService().earnCommission(map);

        call.enqueue(new Callback<EarnUserCommissionModel>() {
            @Override
            public void onResponse(Call<EarnUserCommissionModel> call, Response<EarnUserCommissionModel> response) {
                // An HTTP error code and an empty body both count as a server failure. Because
                // body() is checked here, the later reads in this callback and in setValueDetails
                // can use it without a null check.
                if (!response.isSuccessful() || response.body() == null){
                    Toast.makeText(EarnCommissionActivity.this,"Server not respond",Toast.LENGTH_LONG).show();
                    return;
                }
                // Success is signalled by the exact text "true" in status. Any other value, such
                // as "false" or "TRUE", stops here without touching the views.
                if (!response.body().getStatus().equals("true")) {
                    Toast.makeText(EarnCommissionActivity.this, "json is incorrect", Toast.LENGTH_LONG).show();
                    return;
                }
                // Reached only when the response is successful, has a body and reports status
                // "true".
                setValueDetails(response);

            }

            @Override
            public void onFailure(Call<EarnUserCommissionModel> call, Throwable t) {
                // Retrofit calls this for network errors or a response that cannot be converted,
                // and no view is updated.
                Toast.makeText(EarnCommissionActivity.this, "server Not Respond", Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Fills each view from the response data, one field at a time. A null field leaves its view as
     * it was and shows its own Toast, while the remaining fields are still written. For example,
     * three null fields produce three Toasts and the other views still fill in. Values are written
     * exactly as returned, with no formatting.
     */
    void setValueDetails(Response<EarnUserCommissionModel> response){
        // Fund-request amounts come first: the overall total, then today's figure.
        if (response.body().getData().getTotalFundReqAmount() != null){
            txtFundtotal.setText(response.body().getData().getTotalFundReqAmount());
        }else{
            Toast.makeText(EarnCommissionActivity.this, "Webpage is not available", Toast.LENGTH_LONG).show();
        }
        if (response.body().getData().getTodayFundReqAmount() != null){
            txtFundtoday.setText(response.body().getData().getTodayFundReqAmount());
        }else{
            Toast.makeText(EarnCommissionActivity.this, "Webpage is not available", Toast.LENGTH_LONG).show();
        }
        // Commission earned on fund requests, overall and today, goes to the two earn views next
        // to the fund amounts.
        if (response.body().getData().getTotalCommissionAmount() != null){
            txtFundtotalearn.setText(response.body().getData().getTotalCommissionAmount());
        }else{
            Toast.makeText(EarnCommissionActivity.this, "Webpage is not available", Toast.LENGTH_LONG).show();
        }
        if (response.body().getData().getTodayCommissionAmount() != null){
            txtFundtodayearn.setText(response.body().getData().getTodayCommissionAmount());
        }else{
            Toast.makeText(EarnCommissionActivity.this, "Webpage is not available", Toast.LENGTH_LONG).show();
        }
        // Recharge commission, overall then today.
        if (response.body().getData().getTotalRechargeCommissionAmount() != null){
            txtRechargecomtotal.setText(response.body().getData().getTotalRechargeCommissionAmount());
        }else{
            Toast.makeText(EarnCommissionActivity.this, "Webpage is not available", Toast.LENGTH_LONG).show();
        }
        if (response.body().getData().getTodayRechargeCommissionAmount() != null){
            txtRechargecomtoday.setText(response.body().getData().getTodayRechargeCommissionAmount());
        }else{
            Toast.makeText(EarnCommissionActivity.this, "Webpage is not available", Toast.LENGTH_LONG).show();
        }
        if (response.body().getData().getTotalDmtCommissionAmount() != null){
            txtBillpaytotal.setText(response.body().getData().getTotalDmtCommissionAmount());
        }else{
            Toast.makeText(EarnCommissionActivity.this, "Webpage is not available", Toast.LENGTH_LONG).show();
        }
        if (response.body().getData().getTodayDmtCommissionAmount() != null){
            txtBillpaytoday.setText(response.body().getData().getTodayDmtCommissionAmount());
        }else{
            Toast.makeText(EarnCommissionActivity.this, "Webpage is not available", Toast.LENGTH_LONG).show();
        }
        // Express DMT commission, overall then today.
        if (response.body().getData().getTotalExpdmtCommissionAmount() != null){
            txtExpdmtservicetotal.setText(response.body().getData().getTotalExpdmtCommissionAmount());
        }else{
            Toast.makeText(EarnCommissionActivity.this, "Webpage is not available", Toast.LENGTH_LONG).show();
        }
        if (response.body().getData().getTodayExpdmtCommissionAmount() != null){
            txtExpdmtservicetoday.setText(response.body().getData().getTodayExpdmtCommissionAmount());
        }else{
            Toast.makeText(EarnCommissionActivity.this, "Webpage is not available", Toast.LENGTH_LONG).show();
        }
        // Payout commission, overall then today.
        if (response.body().getData().getTotalPayoutCommissionAmount() != null){
            txtPayoutservicetotal.setText(response.body().getData().getTotalPayoutCommissionAmount());
        }else{
            Toast.makeText(EarnCommissionActivity.this, "Webpage is not available", Toast.LENGTH_LONG).show();
        }
        if (response.body().getData().getTodayPayoutCommissionAmount() != null){
            txtpayoutservicetoday.setText(response.body().getData().getTodayPayoutCommissionAmount());
        }else{
            Toast.makeText(EarnCommissionActivity.this, "Webpage is not available", Toast.LENGTH_LONG).show();
        }

        if (response.body().getData().getTotalDmtCommissionAmount() != null){
            txtDmtservicetotal.setText(response.body().getData().getTotalDmtCommissionAmount());
        }else{
            Toast.makeText(EarnCommissionActivity.this, "Webpage is not available", Toast.LENGTH_LONG).show();
        }

        if (response.body().getData().getTodayDmtCommissionAmount() != null){
            txtDmtservicetoday.setText(response.body().getData().getTodayDmtCommissionAmount());
        }else{
            Toast.makeText(EarnCommissionActivity.this, "Webpage is not available", Toast.LENGTH_LONG).show();
        }

        // AEPS commission ends the sequence. As with every other pair, a null value for today does
        // not stop the overall total from showing.
        if (response.body().getData().getTotalAepsCommissionAmount() != null){
            txtAepstotal.setText(response.body().getData().getTotalAepsCommissionAmount());
        }else{
            Toast.makeText(EarnCommissionActivity.this, "Webpage is not available", Toast.LENGTH_LONG).show();
        }

        if (response.body().getData().getTodayAepsCommissionAmount() != null){
            txtAepstoday.setText(response.body().getData().getTodayAepsCommissionAmount());
        }else{
            Toast.makeText(EarnCommissionActivity.this, "webpage not available", Toast.LENGTH_LONG).show();
        }
    }
}
