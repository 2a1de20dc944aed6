/*
 * Loads the fund request report in a single unpaged request and lists its entries in a
 * RecyclerView. onCreate builds the views and the User, then calls callApi, which sends the user's
 * access key as a header. A "true" status fills the list; any other outcome ends in a toast.
 */
package com.ralsalia.activity.reportactivity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsalia.R;
import com.ralsalia.adapters.FundrequestreportAdapter;
import com.ralsalia.api.Api;
import com.ralsalia.models.FundReqReportModel;
import com.ralsalia.utils.MyUtils;
import com.ralsalia.utils.User;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FundRequestreportActivity extends AppCompatActivity {
    ProgressDialog progressDialog;
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_requestreport);
        initView();
        // The User is created before callApi because callApi reads the access key from it.
        user = new User(this);
        callApi();
    }

    void initView() {
        progressDialog = new ProgressDialog(this);
        findViewById(R.id.back_press).setOnClickListener(v -> finish());
    }
    /**
     * Without a connection only a toast is shown and no request is made. The progress dialog is
     * shown just before the request is queued.
     */
    void callApi(){
        if (MyUtils.isConnected(this)){
            HashMap<String,String> headers = new HashMap<>();
            headers.put("Access-Control-Allow-Headers",user.getUserAccessKey());
            MyUtils.showDialog(progressDialog);
            Api.getService().fundRequestreport(headers).enqueue(new Callback<FundReqReportModel>() {
                @Override
                public void onResponse(Call<FundReqReportModel> call, Response<FundReqReportModel> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        // A successful response with a status other than "true" shows the server's
                        // msg text instead of filling the list.
                        if (response.body().getStatus().equals("true")) {
                                setDataInRecycler(response);
                        } else
                            Toast.makeText(FundRequestreportActivity.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                    } else
                        Toast.makeText(FundRequestreportActivity.this, "Server not respond", Toast.LENGTH_LONG).show();
                    // Runs after every onResponse branch, so the dialog always closes. A failure
                    // closes it too and shows the error toast.
                    MyUtils.exitDialog(progressDialog);
                }

                @Override
                public void onFailure(Call<FundReqReportModel> call, Throwable t) {
                    MyUtils.exitDialog(progressDialog);
                    Toast.makeText(FundRequestreportActivity.this, "server Not Respond", Toast.LENGTH_SHORT).show();

                }
            });
        } else {
            Toast.makeText(this, "Internet Not working", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Each call builds a new adapter and layout manager from the response's data list and puts
     * them on the RecyclerView.
     */
    void setDataInRecycler(Response<FundReqReportModel> response) {
        List<FundReqReportModel.Data> list = response.body().getData();
        RecyclerView recyclerView = findViewById(R.id.recylerviewFundreport);
        FundrequestreportAdapter fundrequestreportAdapter = new FundrequestreportAdapter(list, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(fundrequestreportAdapter);
    }
}
