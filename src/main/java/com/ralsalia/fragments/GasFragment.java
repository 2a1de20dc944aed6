/*
 * Lets the user pick a gas operator, fetch the bill for a customer number and pay an amount, using
 * asynchronous calls on the shared API service. Tapping the operator box loads the operator list
 * and opens a searchable picker. The picker's choice fills the box and stores the matching code in
 * operator_code, and both the bill fetch and the payment send that stored code rather than the box
 * text. A fetched bill fills a details table and the amount field, so paying right after fetching
 * sends the billed amount. One non-cancellable progress dialog is shared by all three requests: it
 * is shown before each call and dismissed in each callback path.
 */
package com.ralsalia.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.Wave;
import com.ralsalia.R;
import com.ralsalia.api.Api;
import com.ralsalia.customspinnerclickcncash.OnSpinerItemClick;
import com.ralsalia.customspinnerclickcncash.SpinnerDialog;
import com.ralsalia.models.BillFetchModel;
import com.ralsalia.models.GasBillPayment;
import com.ralsalia.models.GasOperatorList;
import com.ralsalia.utils.MyUtils;
import com.ralsalia.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GasFragment extends Fragment {

    /**
     * Built in initView from the fragment's context; it supplies the access key sent as a request
     * header and the user key that billfetch encodes into user_id.
     */
    User user;
    /**
     * Code of the operator last chosen in the picker. It stays null until a choice is made, and
     * empltyField does not reset it, so it keeps the last choice after the form is cleared.
     */
    String operator_code;
    /**
     * Shared by the operator-list, bill-fetch and payment requests, so only one of them is shown
     * waiting at a time.
     */
    ProgressDialog progressDialog;
    /**
     * Takes no parameters and sets no arguments bundle, so the fragment starts with no state
     * beyond what initView builds.
     */
    public static GasFragment newInstance() {
        return new GasFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View v=inflater.inflate(R.layout.fragment_gas, container, false);
        // Listeners are wired before the view is returned, so the form is usable as soon as it is
        // shown.
        initView(v);
        return v;
    }

    void initView(View v){

        user=new User(getContext());

        progressDialog=new ProgressDialog(getContext());
        // With both flags off, neither a touch outside nor the back key can dismiss the dialog;
        // only the exitDialog calls in the callbacks close it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        EditText idNo=v.findViewById(R.id.edtgasNumber);
        EditText gasAmount=v.findViewById(R.id.edtgasAmount);
        Button btnSubmit=v.findViewById(R.id.btnGasRecharge);
        EditText edtOperator=v.findViewById(R.id.edtOperator);
        // Each tap requests the operator list again; the list is not cached between taps.
        edtOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              getOperator(edtOperator);
            }
        });


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order, and the first empty field stops the rest. The operator
                // box is tested without trimming, while the number and amount are trimmed. For
                // example, a filled operator with a blank number shows only the number error, even
                // if the amount is also blank.
                if (edtOperator.getText().toString().isEmpty()){
                    Toast.makeText(getContext(), "Please Select Operator", Toast.LENGTH_SHORT).show();
                }

                else if (idNo.getText().toString().trim().isEmpty()){
                    idNo.setError("Please Enter No");
                }

                else if (gasAmount.getText().toString().trim().isEmpty()){
                    gasAmount.setError("Please Enter Amount");
                }

                    else {
                    String gOperator = edtOperator.getText().toString().trim();
                    String customerNo = idNo.getText().toString().trim();
                    String amount = gasAmount.getText().toString().trim();
                    // Sends operator_code from the picker, not the box text, together with the
                    // trimmed number and amount.
                    processToGasPayment(operator_code, customerNo, amount);

                    // Uses the same connectivity test as processToGasPayment, so the form is
                    // cleared only when a request was actually queued. Clearing happens at once,
                    // before any reply, so a failed payment leaves the fields empty.
                    if (MyUtils.isConnected(getContext())) {
                        empltyField(edtOperator, idNo, gasAmount);
                    }
                }
            }
        });




        Button btnFetchBill=v.findViewById(R.id.btnFetchBill);

        btnFetchBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the root view v, not the clicked button, because billfetch and
                // billsetTable look up the fields and the table inside it.
                billfetch(v);
            }
        });

    }

    void processToGasPayment(String operatorCode, String customerNo, String gasAmount){
        // When offline, the method returns before showing the progress dialog, so there is nothing
        // left to dismiss.
        if (!MyUtils.isConnected(getContext())) {
            Toast.makeText(getContext(), "Internet Not working", Toast.LENGTH_SHORT).show();
            return;
        }
        MyUtils.showDialog(progressDialog);
        HashMap<String,String> map=new HashMap<>();
        map.put("operator",operatorCode);
        map.put("customer_id",customerNo);
        map.put("amount",gasAmount);
        HashMap<String, String> headers = new HashMap<>();
        // The per-user access key travels in a header named Access-Control-Allow-Headers; the
        // payment fields go in the map built above.
        headers.put("Access-Control-Allow-Headers", user.getUserAccessKey());

        Api.getService().processGasPayment(headers,map).enqueue(new Callback<GasBillPayment>() {
            @Override
            public void onResponse(Call<GasBillPayment> call, Response<GasBillPayment> response) {
                // The result has two levels. The outer status "true" leads to the inner data
                // status, which is compared case-insensitively with Success, failed and pending.
                // Any other inner value, or an outer status other than "true", shows no result
                // message, but the dialog is still dismissed below.
                if (response.isSuccessful()&&response.body()!=null){

                    if (response.body().getStatus().equals("true")){
                        Toast.makeText(getContext(), "true", Toast.LENGTH_SHORT).show();
                        if (response.body().getData().getStatus().equalsIgnoreCase("Success")){
                            MyUtils.dialogShow(getContext(),1,"Gas Bill Pay Successfully");

                            // Each sound gets its own player, which releases itself when playback
                            // completes.
                            final MediaPlayer mp = MediaPlayer.create(getContext(), R.raw.success_ding);
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();
                            Toast.makeText(getContext(), ""+response.body().getData().getStatus(), Toast.LENGTH_SHORT).show();
                        }

                        else if (response.body().getData().getStatus().equalsIgnoreCase("failed")){
                            MyUtils.dialogShow(getContext(),2,"Gas Bill Pa Failed");
                            final MediaPlayer mp = MediaPlayer.create(getContext(), R.raw.failure_notification);
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();
                            Toast.makeText(getContext(), ""+response.body().getData().getStatus(), Toast.LENGTH_SHORT).show();
                        }

                        else if (response.body().getData().getStatus().equalsIgnoreCase("pending")){
                                Toast.makeText(getContext(), ""+response.body().getData().getStatus(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    // Reached for every successful HTTP response with a body, whatever the outer
                    // or inner status was.
                    MyUtils.exitDialog(progressDialog);
                }
                else {
                    MyUtils.exitDialog(progressDialog);
                    Toast.makeText(getContext(), "Server Not Respond", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GasBillPayment> call, Throwable t) {
                MyUtils.exitDialog(progressDialog);
                Toast.makeText(getContext(), "Server Not Respond", Toast.LENGTH_SHORT).show();
            }
        });
    }

    void getOperator(EditText edtOperator){
        MyUtils.showDialog(progressDialog);
        Api.getService().gasOperator().enqueue(new Callback<List<GasOperatorList>>() {
            @Override
            public void onResponse(Call<List<GasOperatorList>> call, Response<List<GasOperatorList>> response) {
                // The dialog is dismissed before the body is checked, so an unsuccessful reply
                // also clears it, with no message shown.
                MyUtils.exitDialog(progressDialog);
                if (response.isSuccessful() && response.body() != null) {

                    List<GasOperatorList> gasOperatorList = response.body();

                    // getActivity is the picker's context; the callback runs only while the
                    // request is pending, so it depends on the fragment still being attached.
                    setOperator(gasOperatorList, getActivity(), "Select Operator", edtOperator);
                }
            }

            @Override
            public void onFailure(Call<List<GasOperatorList>> call, Throwable t) {
                t.printStackTrace();
                MyUtils.exitDialog(progressDialog);
            }
        });
    }

    void setOperator(final List<GasOperatorList> gasOperatorList, Activity context, String title, final EditText edtOperator){
        final ArrayList<String> byName = new ArrayList<>();
        // Names are added in list order, so the picker position maps straight back to the same
        // entry in gasOperatorList.
        for (int i = 0; i < gasOperatorList.size(); i++) {
            byName.add(gasOperatorList.get(i).getOperatorName());
        }

        SpinnerDialog spinnerDialog = new SpinnerDialog(context, byName, title);
        spinnerDialog.setTitleColor(getResources().getColor(R.color.overlay_dark_30));
        spinnerDialog.setSearchIconColor(getResources().getColor(R.color.gray1));
        spinnerDialog.setSearchTextColor(getResources().getColor(R.color.colorAccent));
        spinnerDialog.setItemColor(getResources().getColor(R.color.overlay_dark_50));
        spinnerDialog.setItemDividerColor(getResources().getColor(R.color.colorAccent));
        spinnerDialog.setCloseColor(getResources().getColor(R.color.blue_600));
        // The picker can be closed without a choice, which leaves the box and operator_code
        // unchanged.
        spinnerDialog.setCancellable(true);
        spinnerDialog.setShowKeyboard(false);
        spinnerDialog.showSpinerDialog();
        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                edtOperator.setText(item);
                // The same position indexes both byName and gasOperatorList, so the visible name
                // and the stored code always come from one entry.
                operator_code=gasOperatorList.get(position).getOperatorCode();

            }
        });
    }

    /**
     * Clears the visible text only; operator_code keeps its value.
     */
    void empltyField(EditText edtOperator, EditText idNo, EditText gasAmount){
        edtOperator.setText("");
        idNo.setText("");
        gasAmount.setText("");

    }

    void billfetch(View v){
        // The views are looked up again from the root view passed in, rather than taken from
        // initView's locals.
        EditText gasNumber=v.findViewById(R.id.edtgasNumber);
        EditText operator=v.findViewById(R.id.edtOperator);

        // The first two checks match the pay button's checks; no amount is needed to fetch a bill.
        if (operator.getText().toString().isEmpty()){
            Toast.makeText(getContext(), "Please Select Operator", Toast.LENGTH_SHORT).show();
        }

        else {

        if (gasNumber.getText().toString().trim().isEmpty()){
            gasNumber.setError("Please Enter No");
        }

        else {

            String mobilOperator=operator.getText().toString().trim();
            String customerNo=gasNumber.getText().toString().trim();

            MyUtils.showDialog(progressDialog);
            final String key = user.getUserKey();

            // user_id is the user key encoded as Base64 from its bytes in the platform's default
            // charset. For example, the key "abc" becomes the bytes 61 62 63 in hex, which encode
            // to "YWJj".
            final String user_id = new String(new Base64().encode(key.getBytes()));

            HashMap<String, String> map = new HashMap<>();
            map.put("customer_id", customerNo);
            map.put("user_id", user_id);
            // The operator sent is the picker's stored code; the box text is used only for the
            // emptiness check.
            map.put("operator",operator_code);


            HashMap<String, String> headers = new HashMap<>();
            headers.put("Access-Control-Allow-Headers", user.getUserAccessKey());
            Api.getService().processToBillsfetch(headers, map).enqueue(new Callback<BillFetchModel>() {
                @Override
                public void onResponse(Call<BillFetchModel> call, Response<BillFetchModel> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        // When billstatus is "true", the table is filled and shown. Otherwise the
                        // message comes from data.data.msg when data.data exists, or from data.msg
                        // when it is null. If data.data exists but has no msg, nothing is shown.
                        if (response.body().getBillstatus().equals("true")) {
                            billsetTable(response,v);
                            SpinKitView spinKitView=v.findViewById(R.id.spinkit);
                            Sprite wave = new Wave();
                            spinKitView.setIndeterminateDrawable(wave);
                            spinKitView.setVisibility(View.VISIBLE);
                            spinKitView.setVisibility(View.GONE);
                            TableLayout tableLayout=v.findViewById(R.id.lyFetchBill);
                            // The details table becomes visible only after a successful fetch and
                            // is not hidden again by later failures.
                            tableLayout.setVisibility(View.VISIBLE);
                        } else {
                                if (response.body().getData().getData()==null) {
                                    Toast.makeText(getContext(), ""+response.body().getData().getMsg(), Toast.LENGTH_SHORT).show();
                                }
                                else if (response.body().getData().getData().getMsg()!=null)
                                {
                                    Toast.makeText(getContext(), ""+response.body().getData().getData().getMsg(), Toast.LENGTH_SHORT).show();
                                }
                        }
                    }
                    // Dismissed for every response, successful or not.
                    MyUtils.exitDialog(progressDialog);
                }

                @Override
                public void onFailure(Call<BillFetchModel> call, Throwable t) {
                    // A network failure closes the dialog without a message.
                    MyUtils.exitDialog(progressDialog);
                }
            });

        }

    }

    }

    /**
     * Copies bill details from the nested data.data.addInfo object into the table. The bill amount
     * also goes into the edtgasAmount field, which the pay button reads.
     */
    void billsetTable(Response<BillFetchModel> response,View v){
        TextView customerNo=v.findViewById(R.id.txtCustomerNo);
        TextView BillDate=v.findViewById(R.id.txtBillDate);
        TextView DueDate=v.findViewById(R.id.txtDueDate);
        TextView ballAmount=v.findViewById(R.id.txtBillAmount);
        TextView customerName=v.findViewById(R.id.txtCustomerName);
        EditText amount=v.findViewById(R.id.edtgasAmount);




        // Reached only from the billstatus "true" branch, where the code expects data.data.addInfo
        // to be present.
        BillFetchModel.AddInfo gasBillFetch=response.body().getData().getData().getAddInfo();

        customerNo.setText(gasBillFetch.getBillNumber());
        BillDate.setText(gasBillFetch.getBillDate());
        DueDate.setText(gasBillFetch.getDueDate());
        ballAmount.setText(gasBillFetch.getBillAmount());
        customerName.setText(gasBillFetch.getBillCustomer());
        // Overwrites whatever amount the user had typed.
        amount.setText(gasBillFetch.getBillAmount());


    }


}
