/*
 * Lets the user pick an insurance operator, fetch the bill for a policy number and pay an amount,
 * using asynchronous calls on the shared API service. Tapping the type box loads the operator list
 * from the insurance endpoint and opens a searchable picker. The picker's choice fills the box and
 * stores its code in operator_code, which both the bill fetch and the payment send. A successful
 * fetch fills the details table and the amount field, so the pay button can submit the billed
 * amount directly. One non-cancellable progress dialog is shared by the three requests, shown
 * before each call and dismissed in its callbacks.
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
import com.ralsalia.models.InsurancePayment;
import com.ralsalia.utils.MyUtils;
import com.ralsalia.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link InsuranceFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class InsuranceFragment extends Fragment {

    /**
     * Created in initView; it provides the access key for the request header and the user key that
     * billfetch Base64-encodes into user_id.
     */
    User user;
    /**
     * Code of the insurance operator last chosen in the picker. It is null until a choice is made
     * and is not reset when empltyField clears the form.
     */
    String operator_code;
    /**
     * Shared by the type-list, bill-fetch and payment requests, so only one waiting indicator
     * shows at a time.
     */
    ProgressDialog progressDialog;

    /**
     * Both parameters are ignored and no arguments bundle is set, so each instance starts with the
     * same empty state.
     */
    public static InsuranceFragment newInstance(String param1, String param2) {
        return new InsuranceFragment();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View v=inflater.inflate(R.layout.fragment_insurance, container, false);
        initView(v);
        return v;
    }

    void initView(View v){
        // User and the dialog are built here rather than in onCreate, so they are rebuilt each
        // time the view is created.
        user=new User(getContext());

        progressDialog=new ProgressDialog(getContext());
        // Neither an outside touch nor the back key can close the dialog; only the exitDialog
        // calls in the callbacks do.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        EditText edtInsuranceType=v.findViewById(R.id.edtInsuranceType);
        EditText edtPolicyNo=v.findViewById(R.id.edtPolicyNumber);
        EditText edtAmount=v.findViewById(R.id.edtInsuranceAmount);
        Button btnInsurance=v.findViewById(R.id.btnInsurance);

        // Each tap fetches the operator list again, with no caching between taps.
        edtInsuranceType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getInsuranceType(edtInsuranceType);
            }
        });

        Button btnFetchBill=v.findViewById(R.id.btnFetchBill);


        btnFetchBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the root view so billfetch and billsetTable can find the fields and the
                // table in it.
                billfetch(v);
            }
        });


        btnInsurance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order and stop at the first empty field. The type box is
                // tested untrimmed, while the policy number and amount are trimmed.
                if (edtInsuranceType.getText().toString().isEmpty()){
                    Toast.makeText(getContext(), "Please Select Operator", Toast.LENGTH_SHORT).show();
                }

                else if (edtPolicyNo.getText().toString().trim().isEmpty()){
                    edtPolicyNo.setError("Please Enter No");
                }

                else if (edtAmount.getText().toString().trim().isEmpty()){
                    edtAmount.setError("Please Enter Amount");
                }

                else  {
                    // This toast appears before the connectivity check, so it also shows when
                    // processToInsurancePay then reports no internet.
                    Toast.makeText(getContext(), "on Process", Toast.LENGTH_SHORT).show();
                    String policyNo = edtPolicyNo.getText().toString().trim();
                    String amount = edtAmount.getText().toString().trim();
                    // The policy number is sent as customer_id, and the operator is the picker's
                    // stored code, not the box text.
                    processToInsurancePay(operator_code, policyNo, amount);

                    // Uses the same test as processToInsurancePay, so the form is emptied only
                    // when a request was queued. Clearing happens before the reply arrives, so the
                    // fields are empty whatever the result is.
                    if (MyUtils.isConnected(getContext())) {
                        empltyField(edtInsuranceType, edtPolicyNo, edtAmount);
                    }
                }
            }
        });

    }

    void processToInsurancePay(String operatorCode, String customerNo, String insuranceAmount){
        // When offline, the method returns before the dialog is shown, so no dismissal is needed.
        if (!MyUtils.isConnected(getContext())) {
            Toast.makeText(getContext(), "Internet Not working", Toast.LENGTH_SHORT).show();
            return;
        }
        MyUtils.showDialog(progressDialog);
        HashMap<String,String> map=new HashMap<>();
        map.put("operator",operatorCode);
        map.put("customer_id",customerNo);
        map.put("amount",insuranceAmount);
        HashMap<String, String> headers = new HashMap<>();
        // The per-user access key goes in a header named Access-Control-Allow-Headers, alongside
        // the form map.
        headers.put("Access-Control-Allow-Headers", user.getUserAccessKey());

        Api.getService().processInsurancePayment(headers,map).enqueue(new Callback<InsurancePayment>() {
            @Override
            public void onResponse(Call<InsurancePayment> call, Response<InsurancePayment> response) {
                // The outer status "true" leads to the inner data status, matched
                // case-insensitively against Success, failed and pending. Other values show no
                // result message, though the dialog is still dismissed.
                if (response.isSuccessful()&&response.body()!=null){

                    if (response.body().getStatus().equals("true")){
                        Toast.makeText(getContext(), "true", Toast.LENGTH_SHORT).show();
                        if (response.body().getData().getStatus().equalsIgnoreCase("Success")){
                            MyUtils.dialogShow(getContext(),1,"Insurance Bill Pay Successfully");

                            // Each sound uses a new player that releases itself when playback
                            // completes.
                            MediaPlayer mp = MediaPlayer.create(getContext(), R.raw.success_ding);
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();

                            Toast.makeText(getContext(), ""+response.body().getData().getStatus(), Toast.LENGTH_SHORT).show();
                        }

                        else if (response.body().getData().getStatus().equalsIgnoreCase("failed")){
                            MyUtils.dialogShow(getContext(),2,"Insurance Bill Pa Failed");
                            MediaPlayer mp = MediaPlayer.create(getContext(), R.raw.failure_notification);
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();
                            Toast.makeText(getContext(), ""+response.body().getData().getStatus(), Toast.LENGTH_SHORT).show();
                        }

                        else if (response.body().getData().getStatus().equalsIgnoreCase("pending")){
                            Toast.makeText(getContext(), ""+response.body().getData().getStatus(), Toast.LENGTH_SHORT).show();
                        }

                    }

                    // Reached for every successful HTTP response with a body, whatever either
                    // status says.
                    MyUtils.exitDialog(progressDialog);
                }
                else {
                    MyUtils.exitDialog(progressDialog);
                    Toast.makeText(getContext(), "Server Not Respond", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<InsurancePayment> call, Throwable t) {
                MyUtils.exitDialog(progressDialog);
                Toast.makeText(getContext(), "Server Not Respond", Toast.LENGTH_SHORT).show();
            }
        });
    }

    void getInsuranceType(EditText edtInsuranceType){
        MyUtils.showDialog(progressDialog);
        Api.getService().insuranceOperator().enqueue(new Callback<List<InsuranceTypeList>>() {
            @Override
            public void onResponse(Call<List<InsuranceTypeList>> call, Response<List<InsuranceTypeList>> response) {
                // Dismissed before the body is checked, so an unsuccessful reply clears the dialog
                // silently.
                MyUtils.exitDialog(progressDialog);
                if (response.isSuccessful() && response.body() != null) {

                    List<InsuranceTypeList> typeList = response.body();

                    // Uses getActivity as the picker's context, which depends on the fragment
                    // still being attached when the reply arrives.
                    setTypeOperator(typeList, getActivity(), "Select Operator", edtInsuranceType);
                }
            }

            @Override
            public void onFailure(Call<List<InsuranceTypeList>> call, Throwable t) {
                t.printStackTrace();
                MyUtils.exitDialog(progressDialog);
            }
        });
    }

    /**
     * byName keeps the list order, so the position returned by the picker indexes the same entry
     * in typeList. The picker can be closed without a choice, which leaves the box and
     * operator_code unchanged.
     */
    void setTypeOperator(final List<InsuranceTypeList> typeList, Activity context, String title, final EditText edtOperator){
        final ArrayList<String> byName = new ArrayList<>();
        for (int i = 0; i < typeList.size(); i++) {
            byName.add(typeList.get(i).getOperatorName());
        }

        SpinnerDialog spinnerDialog = new SpinnerDialog(context, byName, title);
        spinnerDialog.setTitleColor(getResources().getColor(R.color.overlay_dark_30));
        spinnerDialog.setSearchIconColor(getResources().getColor(R.color.gray1));
        spinnerDialog.setSearchTextColor(getResources().getColor(R.color.colorAccent));
        spinnerDialog.setItemColor(getResources().getColor(R.color.overlay_dark_50));
        spinnerDialog.setItemDividerColor(getResources().getColor(R.color.colorAccent));
        spinnerDialog.setCloseColor(getResources().getColor(R.color.blue_600));
        spinnerDialog.setCancellable(true);
        spinnerDialog.setShowKeyboard(false);
        spinnerDialog.showSpinerDialog();
        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                edtOperator.setText(item);
                // The position indexes both byName and typeList, so the name in the box and the
                // stored code come from one entry.
                operator_code=typeList.get(position).getOperatorCode();

            }
        });
    }

    /**
     * Clears only the three text fields; operator_code keeps the last choice.
     */
    void empltyField(EditText InsuranceType, EditText policyNo, EditText amount){
        InsuranceType.setText("");
        policyNo.setText("");
        amount.setText("");

    }

    /**
     * The two checks match the first two checks of the pay button, and no amount is needed.
     */
    void billfetch(View v){
        // The fields are looked up again from the root view passed in.
        EditText edtInsuranceType=v.findViewById(R.id.edtInsuranceType);
        EditText edtPolicyNo=v.findViewById(R.id.edtPolicyNumber);

        if (edtInsuranceType.getText().toString().isEmpty()){
            Toast.makeText(getContext(), "Please Select Operator", Toast.LENGTH_SHORT).show();
        }

        else {

            if (edtPolicyNo.getText().toString().trim().isEmpty()) {
                edtPolicyNo.setError("Please Enter No");
            } else {

                String policyNo = edtPolicyNo.getText().toString().trim();

                MyUtils.showDialog(progressDialog);
                final String key = user.getUserKey();

                // user_id is the user key's bytes in the platform's default charset,
                // Base64-encoded. For example, the key "abc" (hex bytes 61 62 63) becomes "YWJj".
                final String user_id = new String(new Base64().encode(key.getBytes()));

                HashMap<String, String> map = new HashMap<>();
                // The policy number fills the customer_id slot of the shared bill-fetch request.
                map.put("customer_id", policyNo);
                map.put("user_id", user_id);
                map.put("operator", operator_code);


                HashMap<String, String> headers = new HashMap<>();
                headers.put("Access-Control-Allow-Headers", user.getUserAccessKey());
                Api.getService().processToBillsfetch(headers, map).enqueue(new Callback<BillFetchModel>() {
                    @Override
                    public void onResponse(Call<BillFetchModel> call, Response<BillFetchModel> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // When billstatus is "true", the table is filled and revealed.
                            // Otherwise the message comes from data.data.msg if data.data exists,
                            // or from data.msg if it is null. If data.data exists but has no msg,
                            // nothing is shown.
                            if (response.body().getBillstatus().equals("true")) {
                                billsetTable(response, v);
                                SpinKitView spinKitView = v.findViewById(R.id.spinkit);
                                Sprite wave = new Wave();
                                spinKitView.setIndeterminateDrawable(wave);
                                spinKitView.setVisibility(View.VISIBLE);
                                spinKitView.setVisibility(View.GONE);
                                TableLayout tableLayout = v.findViewById(R.id.lyFetchBill);
                                // The table is revealed only after a successful fetch and is not
                                // hidden again afterwards.
                                tableLayout.setVisibility(View.VISIBLE);
                            } else {
                                if (response.body().getData().getData() == null) {
                                    Toast.makeText(getContext(), "" + response.body().getData().getMsg(), Toast.LENGTH_SHORT).show();
                                } else if (response.body().getData().getData().getMsg() != null) {
                                    Toast.makeText(getContext(), "" + response.body().getData().getData().getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        // Dismissed for every response, successful or not.
                        MyUtils.exitDialog(progressDialog);
                    }

                    @Override
                    public void onFailure(Call<BillFetchModel> call, Throwable t) {
                        // A network failure closes the dialog without telling the user.
                        MyUtils.exitDialog(progressDialog);
                    }
                });

            }

        }
    }

    /**
     * Copies bill details from the nested data.data.addInfo object into the table. The bill amount
     * also goes into the edtInsuranceAmount field, which the pay button reads.
     */
    void billsetTable(Response<BillFetchModel> response,View v){
        TextView customerNo=v.findViewById(R.id.txtCustomerNo);
        TextView BillDate=v.findViewById(R.id.txtBillDate);
        TextView DueDate=v.findViewById(R.id.txtDueDate);
        TextView ballAmount=v.findViewById(R.id.txtBillAmount);
        TextView customerName=v.findViewById(R.id.txtCustomerName);
        EditText amount=v.findViewById(R.id.edtInsuranceAmount);




        // Reached only from the billstatus "true" branch, where the code expects data.data.addInfo
        // to be present.
        BillFetchModel.AddInfo insurafnceBillFetch=response.body().getData().getData().getAddInfo();

        customerNo.setText(insurafnceBillFetch.getBillNumber());
        BillDate.setText(insurafnceBillFetch.getBillDate());
        DueDate.setText(insurafnceBillFetch.getDueDate());
        ballAmount.setText(insurafnceBillFetch.getBillAmount());
        customerName.setText(insurafnceBillFetch.getBillCustomer());
        // Replaces any amount the user typed before fetching.
        amount.setText(insurafnceBillFetch.getBillAmount());


    }
}
