/*
 * A screen for paying an electricity bill. The user first taps the state field, which loads a list
 * of operators from the API and opens a searchable picker. The picker stores the chosen operator
 * code and its list index in the fields `operator_code` and `position`, and those fields decide
 * what the later requests send. The fetch button validates the form and requests the bill details,
 * which fill the bill table and prefill the amount. The pay button validates the form again,
 * submits the payment, and reports the result with a dialog and a sound.
 */
package com.ralsalia.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.Wave;
import com.google.gson.Gson;
import com.ralsalia.R;
import com.ralsalia.api.Api;
import com.ralsalia.customspinnerclickcncash.OnSpinerItemClick;
import com.ralsalia.customspinnerclickcncash.SpinnerDialog;
import com.ralsalia.models.BbbsOperators;
import com.ralsalia.models.BillFetchModel;
import com.ralsalia.models.ElectricityPayment;
import com.ralsalia.models.FetchElectricityBill;
import com.ralsalia.utils.MyUtils;
import com.ralsalia.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps the operator choice in fields, not in the views, so both button handlers and the request
 * builders read the same selection.
 */
public class ElectricityBillPayFragment extends Fragment {
    /**
     * Built once in initView and shared by every request; it is made non-cancelable so the user
     * cannot dismiss it while a call is in flight.
     */
    ProgressDialog progressDialog;
    User user;
    /**
     * Stays null until an item is picked in the state picker, and both button handlers refuse to
     * send while it is null.
     */
    String operator_code;
    // Index of the selected state; index 46 requires a BU number
    int position;

    /**
     * Takes no arguments, so any state must come from the picker at runtime.
     */
    public static ElectricityBillPayFragment newInstance() {
        return new ElectricityBillPayFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout has to be inflated before initView runs, because initView looks up every
        // widget and wires its listeners on this view.
        View view = inflater.inflate(R.layout.fragment_electricity_bill_pay, container, false);
        initView(view);
        return view;
    }

    void initView(View view) {

        // The User helper is created here, so it exists only after onCreateView; the request
        // methods read the user key and access key from it.
        user = new User(getContext());

       Button btnBillsFetch = view.findViewById(R.id.btnFetchBill);
        TableLayout billTable = view.findViewById(R.id.lyFetchBill);
        EditText edtOperator = (EditText) view.findViewById(R.id.edtOperator);

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        // Passes the root view rather than single widgets, so billfetch can look up both the form
        // inputs and the bill table.
        btnBillsFetch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                billfetch(view);
            }
        });

        View btnElectricityPay= view.findViewById(R.id.btnElectricityRecharge);

        btnElectricityPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The state field doubles as the "state chosen" flag: an empty text means nothing
                // is selected, even if `operator_code` still holds an older value.
                EditText statejson=(EditText)view.findViewById(R.id.edtOperator);

                EditText edtBuNo=(EditText)view.findViewById(R.id.edtBuNo);
                EditText edtCusRegNo=(EditText)view.findViewById(R.id.electCustomerNo);
                EditText edtAmount=(EditText)view.findViewById(R.id.edtAmount);

                if (!MyUtils.isConnected(getContext())) {
                    Toast.makeText(getContext(), "Internet Not working", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (statejson.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getContext(), "Please Select State", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The BU number is required only for the picker item at index 46; for any other
                // index an empty BU field passes.
                if (position==46 && edtBuNo.getText().toString().trim().isEmpty()) {

                    edtBuNo.setError("Please select BU No.");
                    return ;
                }

                if (edtCusRegNo.getText().toString().trim().isEmpty()) {

                    edtCusRegNo.setError("Please Enter Customer");
                    return ;
                }

                if (edtAmount.getText().toString().trim().isEmpty()) {

                    edtAmount.setError("Please Enter Amount");
                    return ;
                }

                // This is reached only if the state text is non-empty, so it catches text in the
                // field with no picker selection behind it.
                if (operator_code==null) {

                    Toast.makeText(getContext(), "Please Select State", Toast.LENGTH_SHORT).show();
                }else {

                    String customerNo= edtCusRegNo.getText().toString().trim();
                    String amount= edtAmount.getText().toString().trim();
                    String buno= edtBuNo.getText().toString().trim();

                    // All values are read and trimmed before the call, so the call is already
                    // queued with its own copies when the fields are cleared next.
                    processTobillPay(operator_code,customerNo,amount,buno);

                    // Clears the inputs right after the call is queued, without waiting for the
                    // response. `operator_code` and `position` are not reset, but the empty state
                    // field makes the next tap stop at the "Please Select State" check.
                    empltyField(statejson,edtBuNo,edtCusRegNo,edtAmount);
                }

            }
        });

        // Each tap on the state field calls the API again; the list is not cached between taps.
        edtOperator.setOnClickListener(v -> {

            MyUtils.showDialog(progressDialog);
            Api.getService().electricityState().enqueue(new Callback<List<BbbsOperators>>() {
                @Override
                public void onResponse(Call<List<BbbsOperators>> call, Response<List<BbbsOperators>> response) {
                    // Logs the whole response body as JSON before the success check, so failed
                    // responses are logged too.
                    Log.d("responce", "respone-------" + new Gson().toJson(response.body()));
                    MyUtils.exitDialog(progressDialog);
                    if (response.isSuccessful()) {
                        List<BbbsOperators> operatorsList = response.body();
                        // Runs only on an HTTP success; a non-success response just closes the
                        // progress dialog and shows no picker.
                        setStateOperator(operatorsList, getActivity(),"Select State", edtOperator);

                    }
                }

                @Override
                public void onFailure(Call<List<BbbsOperators>> call, Throwable t) {

                    t.printStackTrace();
                    MyUtils.exitDialog(progressDialog);

                }

            });

        });

    }

    /**
     * Sends the operator, customer and amount as a string map. The outcome is shown in the
     * callback, so nothing is returned to the caller.
     */
    void processTobillPay(String operator_code, String customerId, String amount, String buNo) {

        // Checks the connection again at send time. When it fails here the caller still clears the
        // form afterwards.
        if (!MyUtils.isConnected(getContext())) {

            Toast.makeText(getContext(), "Internet Not working", Toast.LENGTH_SHORT).show();
            return;
        }

        MyUtils.showDialog(progressDialog);
        HashMap<String, String> stringStringHashMap = new HashMap<>();

        stringStringHashMap.put("operator", operator_code);
        stringStringHashMap.put("customer_id", customerId);
        stringStringHashMap.put("amount", amount);
        // Adds `bu_no` only under the same index-46 rule the form check uses, so other states
        // never send that key.
        if (position==46){
            stringStringHashMap.put("bu_no", buNo);
        }
        // The user's access key travels in a request header under this name, read from User on
        // each call.
        HashMap<String, String> header = new HashMap<>();
        header.put("Access-Control-Allow-Headers", user.getUserAccessKey());

        Api.getService().processElectricityPayment(header, stringStringHashMap)
                .enqueue(new Callback<ElectricityPayment>() {
                    @Override
                    public void onResponse(Call<ElectricityPayment> call, Response<ElectricityPayment> response) {
                        // A null body is treated the same as a failed HTTP status and shows
                        // "Server Not Respond".
                        if (response.isSuccessful()&& response.body()!=null){
                            // There are two levels of status. The outer string "true" means the
                            // request was accepted, and the inner data status gives the payment
                            // result. An outer value other than "true" shows nothing and only
                            // closes the dialog.
                            if (response.body().getStatus().equals("true")) {

                                // The inner status is compared without regard to case, so
                                // "SUCCESS" and "success" both match. A value outside success,
                                // failed and pending shows nothing.
                                if (response.body().getData().getStatus().equalsIgnoreCase("Success")){

                                    MyUtils.dialogShow(getContext(),1,"Electricity Bill Pay Successfully");
                                    MediaPlayer mp = MediaPlayer.create(getContext(),R.raw.success_ding);
                                    // Releases the player when the sound ends, so each result
                                    // creates and frees its own short-lived player.
                                    mp.setOnCompletionListener(MediaPlayer::release);
                                    mp.start();

                                }else if (response.body().getData().getStatus().equalsIgnoreCase("failed")){

                                    MyUtils.dialogShow(getContext(),2,"Electricity Bill Pay Failed");
                                    MediaPlayer mp = MediaPlayer.create(getContext(),R.raw.failure_notification);
                                    mp.setOnCompletionListener(MediaPlayer::release);
                                    mp.start();

                                }else if (response.body().getData().getStatus().equalsIgnoreCase("pending")){

                                    // A pending payment gets only a toast with the raw status
                                    // text, and no sound or dialog.
                                    Toast.makeText(getContext(),""+response.body().getData().getStatus(),Toast.LENGTH_SHORT).show();
                                }

                            }
                            // The dialog is closed for every outer status once a non-null body has
                            // arrived.
                            MyUtils.exitDialog(progressDialog);

                        }else {

                            Toast.makeText(getContext(),"Server Not Respond",Toast.LENGTH_SHORT).show();
                            MyUtils.exitDialog(progressDialog);
                        }
                    }

                    @Override
                    public void onFailure(Call<ElectricityPayment> call, Throwable t) {
                        MyUtils.exitDialog(progressDialog);
                        Toast.makeText(getContext(),"Server Not Respond",Toast.LENGTH_SHORT).show();
                    }
                });


    }

     /**
      * Parses the fixed JSON string below and fills the same bill table and amount field as
      * billsetTable, using the FetchElectricityBill models in place of the network response.
      */
     void jsonparseMethod(View v)  {

        // The literal has the same nesting the parser below reads: a top-level status, a data
        // object holding due_bill_amount, and an add_info object inside data.
        String res = "{ \"status\": \"true\", \"msg\": \"success\"," +
                "\"data\": {\"txn_id\": \"RPAYBFET8135e8b769a87564ac\",\"status\": " +
                "\"SUCCESS\",\"bill_id\": \"532890020722\",\"due_bill_amount\": \"190.00\",\"msg\": \"DUE DATE:-2020-11-04\"," +
                "\"add_info\": {\"bill_number\": \"532890020722\",\"bill_date\": \"2020-10-15\"," +
                "\"due_date\": \"2020-11-04\",\"bill_amount\": \"190.00\",\"bill_partial\": \"N\",\"bill_customer\": \"TEST CUSTOMER NAME\"}}}";

        JSONObject jsonObject;
        {
            try {
                jsonObject = new JSONObject(res);

                String jsonstatus = jsonObject.getString("status");
                JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                JSONObject jsonObjectAddinfo = jsonObjectData.getJSONObject("add_info");

                // `dataObj` only gets the due amount set, and only `addinfoObj` is used to fill
                // the views below.
                FetchElectricityBill.Data dataObj = new FetchElectricityBill.Data();
                FetchElectricityBill.AddInfo addinfoObj=new FetchElectricityBill.AddInfo();

                dataObj.setDueBillAmount(jsonObjectData.getString("due_bill_amount"));

                addinfoObj.setBillCustomer(jsonObjectAddinfo.getString("bill_customer"));
                addinfoObj.setBillAmount(jsonObjectAddinfo.getString("bill_amount"));
                addinfoObj.setBillDate(jsonObjectAddinfo.getString("bill_date"));
                addinfoObj.setDueDate(jsonObjectAddinfo.getString("due_date"));
                addinfoObj.setBillNumber(jsonObjectAddinfo.getString("bill_number"));

                TextView customerNo = (TextView) v.findViewById(R.id.txtCustomerNo);
                TextView billDate = (TextView) v.findViewById(R.id.txtBillDate);
                TextView dueDate = (TextView) v.findViewById(R.id.txtDueDate);
                TextView billAmount = (TextView) v.findViewById(R.id.txtBillAmount);
                TextView customerName = (TextView) v.findViewById(R.id.txtCustomerName);
                EditText edtAmount = (EditText) v.findViewById(R.id.edtAmount);

                customerNo.setText(addinfoObj.getBillNumber());
                billDate.setText(addinfoObj.getBillDate());
                dueDate.setText(addinfoObj.getDueDate());
                billAmount.setText(addinfoObj.getBillAmount());
                customerName.setText(addinfoObj.getBillCustomer());
                // The amount field gets the bill amount, so the user can pay the full bill without
                // typing. A JSONException leaves the views as they were.
                edtAmount.setText(addinfoObj.getBillAmount());

            } catch (JSONException e) {

            }
        }
    }

    /**
     * Turns the operator list into display names and shows them in SpinnerDialog. The chosen index
     * is then mapped back to the same list to get the operator code.
     */
    void setStateOperator(List<BbbsOperators> operatorList, Activity activity,String hintText, EditText editText) {

        ArrayList<String> operatorName = new ArrayList<>();
        // Names are added in list order, so a picker index i refers to `operatorList.get(i)`.
        for (int i = 0; i < operatorList.size(); i++) {
            operatorName.add(operatorList.get(i).getOperatorName().toString());
        }

        SpinnerDialog spinnerDialog = new SpinnerDialog(activity, operatorName, hintText);
        spinnerDialog.setTitleColor(getResources().getColor(R.color.overlay_dark_30));
        spinnerDialog.setSearchIconColor(getResources().getColor(R.color.gray1));
        spinnerDialog.setSearchTextColor(getResources().getColor(R.color.colorAccent));
        spinnerDialog.setItemColor(getResources().getColor(R.color.overlay_dark_50));
        spinnerDialog.setItemDividerColor(getResources().getColor(R.color.colorAccent));
        spinnerDialog.setCloseColor(getResources().getColor(R.color.blue_600));
        // The dialog can be cancelled. Cancelling leaves `operator_code`, `position` and the state
        // text as they were.
        spinnerDialog.setCancellable(true);
        spinnerDialog.setShowKeyboard(false);
        spinnerDialog.showSpinerDialog();
        // The listener is bound after the dialog is shown; the picked item arrives with its index
        // in `position`, which hides the field of the same name inside this method.
        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {

                // Looks up the BU card in the activity, so the fragment's view must be attached
                // for this to find it.
                CardView cvBU_No = activity.findViewById(R.id.lyBuNo);

                // Sets the outer field explicitly because the parameter `position` and other names
                // in this scope would otherwise be ambiguous.
                ElectricityBillPayFragment.this.operator_code = operatorList.get(position).getOperatorCode();

                editText.setText(item);
                // Both branches store the index. Only the BU card visibility differs: for example,
                // picking index 46 shows the card, and later picking index 3 hides it again and
                // sets `position` to 3.
                if (position==46) {

                    setStatePosition(position);
                    cvBU_No.setVisibility(View.VISIBLE);
                }else {

                    setStatePosition(position);
                    cvBU_No.setVisibility(View.GONE);

                }
            }
        });
    }

    /**
     * The only setter of `position`; every later BU check and `bu_no` decision reads the value
     * stored here.
     */
    void setStatePosition(int position){

        this.position=position;
    }

    /**
     * Clears the text only; errors set earlier with setError and the bill table contents are left
     * alone.
     */
    void empltyField(EditText statejson,EditText edtBuNo,EditText edtCusRegNo,EditText edtAmount) {

        statejson.setText("");
        edtBuNo.setText("");
        edtCusRegNo.setText("");
        edtAmount.setText("");
    }

    /**
     * Uses the same checks as the pay button minus the amount, then requests the bill details. On
     * success it fills and shows the bill table.
     */
    void billfetch(View view) {

        EditText statejson=(EditText)view.findViewById(R.id.edtOperator);
        EditText edtBuNo=(EditText)view.findViewById(R.id.edtBuNo);
        EditText edtCusRegNo=(EditText)view.findViewById(R.id.electCustomerNo);
        EditText edtAmount=(EditText)view.findViewById(R.id.edtAmount);

        if (!MyUtils.isConnected(getContext())) {
            Toast.makeText(getContext(), "Internet Not working", Toast.LENGTH_SHORT).show();
            return;
        }

        if (statejson.getText().toString().trim().isEmpty()) {
            Toast.makeText(getContext(), "Please Select State", Toast.LENGTH_SHORT).show();
            return;
        }

        // Same index-46 BU rule as the pay handler, so both paths agree on when the BU number is
        // needed.
        if (position==46 && edtBuNo.getText().toString().trim().isEmpty()) {

            edtBuNo.setError("Please select BU No.");
            return ;
        }

        if (edtCusRegNo.getText().toString().trim().isEmpty()) {

            edtCusRegNo.setError("Please Enter Customer");
            return ;
        }

        if (operator_code==null) {

            Toast.makeText(getContext(), "Please Select State", Toast.LENGTH_SHORT).show();
        }else {


            Toast.makeText(getContext(), "click", Toast.LENGTH_SHORT).show();

            String customerNo= edtCusRegNo.getText().toString().trim();
            String BuNO= edtBuNo.getText().toString().trim();
            MyUtils.showDialog(progressDialog);
            String user_id = user.getUserKey();
            // Base64-encodes the user key with Apache Commons Codec. For example, the key "42"
            // becomes "NDI=". The bytes come from the platform's default charset.
            Base64 base64 = new Base64();
            String encodedId = new String(base64.encode(user_id.getBytes()));


            // The request sends the customer, the encoded user id, the operator and, for index 46
            // only, `bu_no`. Putting `user_id` a second time replaces it with the same value.
            HashMap<String, String> stringStringHashMap = new HashMap<>();

            stringStringHashMap.put("customer_id", customerNo);
            stringStringHashMap.put("user_id", encodedId);
            stringStringHashMap.put("operator", operator_code);
            if (position==46){
                stringStringHashMap.put("bu_no", BuNO);
            }
            stringStringHashMap.put("user_id", encodedId);

            HashMap<String, String> header = new HashMap<>();
            header.put("Access-Control-Allow-Headers", user.getUserAccessKey());

            // Reuses the access-key header from the payment call, under the same header name.
            Api.getService().processToBillsfetch(header,stringStringHashMap)
                    .enqueue(new Callback<BillFetchModel>() {
                        @Override
                        public void onResponse(Call<BillFetchModel> call, Response<BillFetchModel> response) {

                            if (response.isSuccessful()&& response.body()!=null ) {

                                // Here the outer status comes from `getBillstatus`. Only the
                                // string "true" fills the table; any other value falls through to
                                // the message branch.
                                if (response.body().getBillstatus().equals("true")) {

                                    // The table is filled before it is made visible, so it never
                                    // shows empty cells for a successful fetch.
                                    billsetTable(response, view);

                                    // Spin Kit
                                    SpinKitView spinKitView = (SpinKitView) view.findViewById(R.id.spinkit);
                                    Wave wave = new Wave();
                                    spinKitView.setIndeterminateDrawable(wave);
                                    spinKitView.setVisibility(View.VISIBLE);
                                    spinKitView.setVisibility(View.GONE);

                                    TableLayout billTable = view.findViewById(R.id.lyFetchBill);
                                    billTable.setVisibility(View.VISIBLE);

                                } else {  // responce false
                                    // The error message comes from whichever level exists: the
                                    // outer data's message when the inner data is null, or else
                                    // the inner message when it is non-null. When both are
                                    // missing, nothing is shown.
                                    if (response.body().getData().getData() == null) {
                                        Toast.makeText(getContext(), "" + response.body().getData().getMsg(), Toast.LENGTH_SHORT).show();
                                    } else if (response.body().getData().getData().getMsg() != null) {
                                        Toast.makeText(getContext(), "" + response.body().getData().getData().getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                            // Runs for every response, including HTTP errors and null bodies,
                            // which close the dialog without any message.
                            MyUtils.exitDialog(progressDialog);
                        }

                        @Override
                        public void onFailure(Call<BillFetchModel> call, Throwable t) {

                            // A network failure only closes the dialog; unlike the payment call,
                            // it shows no toast.
                            MyUtils.exitDialog(progressDialog);
                        }
                    });
        }


    }

    /**
     * Called only after the outer status is "true". It reads `body.data.data.add_info` directly,
     * so that chain must be present in a successful response.
     */
    void billsetTable(Response<BillFetchModel> response, View view) {

        TextView customerNo = (TextView) view.findViewById(R.id.txtCustomerNo);
        TextView billDate = (TextView) view.findViewById(R.id.txtBillDate);
        TextView dueDate = (TextView) view.findViewById(R.id.txtDueDate);
        TextView billAmount = (TextView) view.findViewById(R.id.txtBillAmount);
        TextView customerName = (TextView) view.findViewById(R.id.txtCustomerName);
        EditText edtAmount = (EditText) view.findViewById(R.id.edtAmount);

     // The bill table's "customer no" cell is given the bill number from `add_info`, not the
     // number the user typed.
     BillFetchModel.AddInfo  addInfoObj = response.body().getData().getData().getAddInfo();

        customerNo.setText(addInfoObj.getBillNumber());
        billDate.setText(addInfoObj.getBillDate());
        dueDate.setText(addInfoObj.getDueDate());
        billAmount.setText(addInfoObj.getBillAmount());
        customerName.setText(addInfoObj.getBillCustomer());
        // Prefills the amount with the bill amount, the value the pay button then sends unless the
        // user edits it.
        edtAmount.setText(addInfoObj.getBillAmount());
    }
}
