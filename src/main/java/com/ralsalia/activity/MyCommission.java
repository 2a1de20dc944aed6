/*
 * Shows the user's commission rates for six service categories, each in a collapsible section with
 * its own RecyclerView. onCreate sets up the views first and then starts one asynchronous request.
 * When the response reports status "true", commissionList copies its six lists into the activity's
 * fields. Each section's toggle flips its layout between visible and gone, then rebuilds that
 * section's adapter from the matching field. The rows shown therefore come from whatever the
 * fields hold at the moment of the click, and only a successful response ever assigns them.
 */
package com.ralsalia.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsalia.R;
import com.ralsalia.adapters.AepsCommAdapter;
import com.ralsalia.adapters.BillPayCommisionListAdapter;
import com.ralsalia.adapters.DmtCommAdapter;
import com.ralsalia.adapters.ExpDmtAdapterCommList;
import com.ralsalia.adapters.PayoutCommAdapterList;
import com.ralsalia.adapters.RechargeCommListAdapter;
import com.ralsalia.api.Api;
import com.ralsalia.models.AllCommsionsModel;
import com.ralsalia.otherutils.TransitionActivity;
import com.ralsalia.utils.MyUtils;
import com.ralsalia.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCommission extends AppCompatActivity {
    /**
     * Created in initView and made non-cancelable, so the user cannot dismiss it while the request
     * is in flight.
     */
    ProgressDialog progressDialog;
    User user;
    /**
     * One list per section. Each is assigned only in commissionList, and the click handlers read
     * these fields rather than the response, so a click before a successful response passes the
     * still-unassigned field to the adapter.
     */
    ArrayList<AllCommsionsModel.RemitRechageDatum> rechlist;
    ArrayList<AllCommsionsModel.RemitBbpsDatum> bbpslist;
    ArrayList<AllCommsionsModel.RemitExpressDatum> expresslist;
    ArrayList<AllCommsionsModel.RemitDmtDatum> dmtlist;
    ArrayList<AllCommsionsModel.RemitPayoutDatum> payoutlist;
    ArrayList<AllCommsionsModel.RemitAepsDatum> aepslist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_commission);
        // initView must run before the request, because getAllCommssions uses the progressDialog
        // and user that initView creates.
        initView();

        getAllCommssions();
    }

    private void initView() {
        // Both the outside-touch and back-key cancellation are disabled, so only
        // MyUtils.exitDialog closes this dialog.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        RecyclerView recyclerRechargeComm = findViewById(R.id.recyclerRechergeComm);
        RecyclerView recyclerBpComm = findViewById(R.id.recyclerBPComm);
        RecyclerView recyclerExdmtComm = findViewById(R.id.recylerExDmtComm);
        RecyclerView recyclerPayoutComm = findViewById(R.id.recyclerPayoutComm);
        RecyclerView recyclerDmtComm = findViewById(R.id.recyclrDmtComm);
        RecyclerView recyclerAepsComm = findViewById(R.id.recyclrAepsComm);

        TextView txtRechargecComm = findViewById(R.id.txtrechergeComm);
        TextView txtBpComm = findViewById(R.id.txtBPComm);
        TextView txtExDmtComm = findViewById(R.id.txtExDmtComm);
        TextView txtPayoutComm = findViewById(R.id.txtPayoutComm);
        TextView txtDmtComm = findViewById(R.id.txtDmtComm);
        TextView txtAepsComm = findViewById(R.id.txtAepsComm);

        // getAllCommssions reads this user's access key, so it has to exist before the request
        // starts.
        user = new User(this);

        LinearLayout ly1 = findViewById(R.id.ly1);
        LinearLayout ly2 = findViewById(R.id.ly2);
        LinearLayout ly3 = findViewById(R.id.ly3);
        LinearLayout ly4 = findViewById(R.id.ly4);
        LinearLayout ly5 = findViewById(R.id.ly5);
        LinearLayout ly6 = findViewById(R.id.ly6);


        // The label reads "Minimize" while the section is open and "Expand" while it is closed.
        // Any layout that is not VISIBLE (for example GONE) counts as closed, so the first click
        // opens it. The other five sections use the same pattern.
        txtRechargecComm.setOnClickListener(view -> {
            if(ly1.getVisibility() != View.VISIBLE){
                txtRechargecComm.setText("Minimize");
                ly1.setVisibility(View.VISIBLE);
            } else {
                txtRechargecComm.setText("Expand");
                ly1.setVisibility(View.GONE);
            }
            // The adapter is rebuilt on both expand and collapse from the current rechlist, so
            // reopening a section after the response arrives shows the fetched rows.
            setRecyclerComm(recyclerRechargeComm);
        });

        txtBpComm.setOnClickListener(view -> {
            if(ly2.getVisibility() != View.VISIBLE){
                txtBpComm.setText("Minimize");
                ly2.setVisibility(View.VISIBLE);
            } else {
                txtBpComm.setText("Expand");
                ly2.setVisibility(View.GONE);
            }
            setRecyclerComm(recyclerBpComm);
        });

        txtExDmtComm.setOnClickListener(view -> {
            if(ly3.getVisibility() != View.VISIBLE){
                txtExDmtComm.setText("Minimize");
                ly3.setVisibility(View.VISIBLE);
            } else {
                txtExDmtComm.setText("Expand");
                ly3.setVisibility(View.GONE);
            }
            setRecyclerComm(recyclerExdmtComm);
        });

        txtPayoutComm.setOnClickListener(view -> {
            if(ly4.getVisibility() != View.VISIBLE){
                txtPayoutComm.setText("Minimize");
                ly4.setVisibility(View.VISIBLE);
            } else {
                txtPayoutComm.setText("Expand");
                ly4.setVisibility(View.GONE);
            }
            setRecyclerComm(recyclerPayoutComm);
        });

        txtDmtComm.setOnClickListener(view -> {
            if(ly5.getVisibility() != View.VISIBLE){
                txtDmtComm.setText("Minimize");
                ly5.setVisibility(View.VISIBLE);
            } else {
                txtDmtComm.setText("Expand");
                ly5.setVisibility(View.GONE);
            }
            setRecyclerComm(recyclerDmtComm);
        });

        txtAepsComm.setOnClickListener(view -> {
            if(ly6.getVisibility() != View.VISIBLE){
                txtAepsComm.setText("Minimize");
                ly6.setVisibility(View.VISIBLE);
            } else {
                txtAepsComm.setText("Expand");
                ly6.setVisibility(View.GONE);
            }
            setRecyclerComm(recyclerAepsComm);
        });

        // Calls finish directly, so the TransitionActivity animation in onBackPressed is not
        // applied on this path.
        findViewById(R.id.back_press).setOnClickListener(v -> finish());
    }

    /**
     * Selects the adapter and data field by the view's id. Each case sets a fixed size, a fresh
     * vertical LinearLayoutManager and a new adapter over one list field. An id outside the six
     * cases leaves the view unchanged.
     */
    void setRecyclerComm(RecyclerView rv) {

        switch (rv.getId()) {

            case R.id.recyclerRechergeComm:
                RechargeCommListAdapter adapterRecharge = new RechargeCommListAdapter(this, rechlist);
                rv.setHasFixedSize(true);
                rv.setLayoutManager(new LinearLayoutManager(this));
                rv.setAdapter(adapterRecharge);
                break;

            case R.id.recyclerBPComm:
                BillPayCommisionListAdapter adapterbbps = new BillPayCommisionListAdapter(this, bbpslist);
                rv.setHasFixedSize(true);
                rv.setLayoutManager(new LinearLayoutManager(this));
                rv.setAdapter(adapterbbps);
                break;

            case R.id.recylerExDmtComm:
                ExpDmtAdapterCommList adapterExd = new ExpDmtAdapterCommList(this, expresslist);
                rv.setHasFixedSize(true);
                rv.setLayoutManager(new LinearLayoutManager(this));
                rv.setAdapter(adapterExd);
                break;


            case R.id.recyclerPayoutComm:
                PayoutCommAdapterList adapterPayout = new PayoutCommAdapterList(this, payoutlist);
                rv.setHasFixedSize(true);
                rv.setLayoutManager(new LinearLayoutManager(this));
                rv.setAdapter(adapterPayout);
                break;

            case R.id.recyclrDmtComm:
                DmtCommAdapter adapterDmt = new DmtCommAdapter(this, dmtlist);
                rv.setHasFixedSize(true);
                rv.setLayoutManager(new LinearLayoutManager(this));
                rv.setAdapter(adapterDmt);
                break;

            case R.id.recyclrAepsComm:
                AepsCommAdapter adapterAeps = new AepsCommAdapter(this, aepslist);
                rv.setHasFixedSize(true);
                rv.setLayoutManager(new LinearLayoutManager(this));
                rv.setAdapter(adapterAeps);
                break;

        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling has already finished the activity.
        TransitionActivity.inAndOutBack(this);
    }

    void getAllCommssions() {
        // When offline, only a toast appears: no dialog is shown, no request is made, and the list
        // fields stay as they were.
        if (!MyUtils.isConnected(this)) {
            Toast.makeText(this, "Internet Not working", Toast.LENGTH_SHORT).show();
            return;
        }
        MyUtils.showDialog(progressDialog);
        HashMap<String, String> map = new HashMap<>();
        // The user's access key is stored under the key "Access-Control-Allow-Headers", and this
        // map is the only argument passed to commisionsAllList.
        map.put("Access-Control-Allow-Headers", user.getUserAccessKey());
        Call<AllCommsionsModel> call = Api.getService().commisionsAllList(map);
        call.enqueue(new Callback<AllCommsionsModel>() {
            @Override
            public void onResponse(Call<AllCommsionsModel> call, Response<AllCommsionsModel> response) {
                if (response.isSuccessful()) {
                    // Accepts the status case-insensitively, so "TRUE" passes. A null body or any
                    // other status skips commissionList without a message, leaving the fields
                    // unchanged.
                    if (response.body() != null && response.body().getStatus().equalsIgnoreCase("true")) {
                        MyUtils.exitDialog(progressDialog);
                        commissionList(response);
                    }
                }
                // Runs on every onResponse path, so the dialog also closes on HTTP errors and
                // non-"true" statuses. On success this is the second exitDialog call, after the
                // one inside the if.
                MyUtils.exitDialog(progressDialog);
            }

            @Override
            public void onFailure(Call<AllCommsionsModel> call, Throwable t) {
                // Covers failures where no HTTP response arrived at all, such as a network error.
                MyUtils.exitDialog(progressDialog);
                Toast.makeText(MyCommission.this, "server Not Respond", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Replaces each of the six fields with a new ArrayList presized to its source list and filled
     * from it. Sections that are already open keep their old adapter until they are toggled again.
     */
    void commissionList(Response<AllCommsionsModel> response) {
        List<AllCommsionsModel.RemitRechageDatum> rechargeData = response.body().getData().getRemitRechageData();
        rechlist = new ArrayList<>(rechargeData.size());
        rechlist.addAll(rechargeData);

        List<AllCommsionsModel.RemitBbpsDatum> bbpsData = response.body().getData().getRemitBbpsData();
        bbpslist = new ArrayList<>(bbpsData.size());
        bbpslist.addAll(bbpsData);

        List<AllCommsionsModel.RemitExpressDatum> expressData = response.body().getData().getRemitExpressData();
        expresslist = new ArrayList<>(expressData.size());
        expresslist.addAll(expressData);

        List<AllCommsionsModel.RemitDmtDatum> dmtData = response.body().getData().getRemitDmtData();
        dmtlist = new ArrayList<>(dmtData.size());
        dmtlist.addAll(dmtData);

        List<AllCommsionsModel.RemitPayoutDatum> payoutData = response.body().getData().getRemitPayoutData();
        payoutlist = new ArrayList<>(payoutData.size());
        payoutlist.addAll(payoutData);

        List<AllCommsionsModel.RemitAepsDatum> aepsData = response.body().getData().getRemitAepsData();
        aepslist = new ArrayList<>(aepsData.size());
        aepslist.addAll(aepsData);


    }
}
