/*
 * Lets the user pick a water operator, fetch the current bill for a customer number, and pay an
 * amount, each through an asynchronous Retrofit call from Api.getService(). Tapping the operator
 * field loads the operator list into a searchable SpinnerDialog. The chosen name goes into that
 * field and its code into operator_code, which both the fetch and the pay requests send. The fetch
 * fills a bill table and copies the bill amount into the amount field. The pay button checks the
 * fields, sends the payment and reports its status through dialogs, sounds and toasts, while one
 * shared ProgressDialog is shown before each request and closed in its callbacks.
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
import com.github.ybq.android.spinkit.style.Wave;
import com.ralsalia.R;
import com.ralsalia.api.Api;
import com.ralsalia.customspinnerclickcncash.OnSpinerItemClick;
import com.ralsalia.customspinnerclickcncash.SpinnerDialog;
import com.ralsalia.models.BillFetchModel;
import com.ralsalia.models.WaterBillPay;
import com.ralsalia.models.WaterOperatorList;
import com.ralsalia.utils.MyUtils;
import com.ralsalia.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WaterFragment extends Fragment {
    /**
     * Supplies the user key and the access key sent with requests; it is created in initView, so
     * no request can run before onCreateView.
     */
    User user;
    /**
     * Shared by all three requests and cannot be dismissed by a tap outside or by back, so only
     * the exitDialog calls in the callbacks close it.
     */
    ProgressDialog progressDialog;
    /**
     * Set only when an item is picked in the operator dialog, so it is null until then. It keeps
     * the last pick even after empltyField clears the operator text.
     */
    String operator_code;

    public static WaterFragment newInstance() {
        return new WaterFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_water, container, false);
        initView(v);
        return v;
    }

    /**
     * The operator EditText works as a button here, and its text being non-empty is how the fetch
     * and pay actions tell that an operator was chosen.
     */
    void initView(View view) {
        user = new User(getContext());
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        EditText edtwaterNumber = view.findViewById(R.id.edtwaterNumber);
        EditText edtwaterAmount = view.findViewById(R.id.edtwaterAmount);
        Button btnWaterRecharge = view.findViewById(R.id.btnWaterRecharge);
        EditText edtwateroperator = view.findViewById(R.id.edtOperator);
        edtwateroperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOperator(edtwateroperator);
            }
        });
        view.findViewById(R.id.btnFetchBill).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // the fields live in the fragment's root view, not in the button
                        billfetch(view);
                    }
                }
        );
        btnWaterRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order and stop at the first gap: operator text untrimmed, then
                // trimmed number, then trimmed amount. Example: an operator set and a number of
                // only spaces marks the number field with an error and sends nothing.
                if(edtwateroperator.getText().toString().isEmpty()){
                    Toast.makeText(getContext(), "Please Select Operator", Toast.LENGTH_SHORT).show();
                }else if(edtwaterNumber.getText().toString().trim().isEmpty()){
                    edtwaterNumber.setError("Please Enter No");
                }else if(edtwaterAmount.getText().toString().trim().isEmpty()){
                    edtwaterAmount.setError("Please Enter Amount");
                }
                else{
                    // The code comes from the last dialog pick, not from the field's text.
                    String operatorCode = operator_code;
                    String customerNo = edtwaterNumber.getText().toString().trim();
                    String amount = edtwaterAmount.getText().toString().trim();
                    processTowaterBillPay(operatorCode,customerNo,amount);
                    // The payment call is asynchronous, so the fields are cleared right after the
                    // request is queued, before any reply. When offline nothing is sent and the
                    // inputs stay for a retry.
                    if (MyUtils.isConnected(getContext())) {
                        empltyField(edtwateroperator, edtwaterNumber, edtwaterAmount);
                    }
                }

            }
        });

    }

    /**
     * Sends operator, customer_id and amount as a map, with the user's access key in a header. The
     * outer status must equal "true" exactly before the inner status is read. The inner status is
     * compared, ignoring case, to success, failed and pending, and any other value shows nothing.
     * Each callback closes the progress dialog.
     */
    void processTowaterBillPay(String operatorCode, String customerNo, String amount) {
        if (!MyUtils.isConnected(getContext())) {
            Toast.makeText(getContext(), "Internet Not working", Toast.LENGTH_SHORT).show();
        } else {
            MyUtils.showDialog(progressDialog);
            HashMap<String, String> request = new HashMap<>();
            request.put("operator", operatorCode);
            request.put("customer_id", customerNo);
            request.put("amount", amount);
            HashMap<String, String> header = new HashMap<>();
            // The access key travels under this header name; billfetch builds the same header.
            header.put("Access-Control-Allow-Headers", user.getUserAccessKey());
            Api.getService().processWaterPayment(header, request).enqueue(new Callback<WaterBillPay>() {
                @Override
                public void onResponse(Call<WaterBillPay> call, Response<WaterBillPay> response) {

                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getStatus().equals("true")) {
                            Toast.makeText(getContext(), "true", Toast.LENGTH_SHORT).show();
                            if (response.body().getData().getStatus().equalsIgnoreCase("Success")) {
                                MyUtils.dialogShow(getContext(),1,"Water Bill Pay Successfully");
                                // Each MediaPlayer releases itself once playback completes, so no
                                // reference to it is kept.
                                final MediaPlayer successMP = MediaPlayer.create(getContext(), R.raw.success_ding);
                                successMP.setOnCompletionListener(MediaPlayer::release);
                                successMP.start();
                                Toast.makeText(getContext(), "" + response.body().getData().getStatus(), Toast.LENGTH_SHORT).show();
                            }else if(response.body().getData().getStatus().equalsIgnoreCase("failed")){
                                MyUtils.dialogShow(getContext(),2,"Water Bill Pa Failed");
                                final MediaPlayer successMP = MediaPlayer.create(getContext(), R.raw.failure_notification);
                                successMP.setOnCompletionListener(MediaPlayer::release);
                                successMP.start();
                                Toast.makeText(getContext(), "" + response.body().getData().getStatus(), Toast.LENGTH_SHORT).show();
                            }else if(response.body().getData().getStatus().equalsIgnoreCase("pending")){
                                Toast.makeText(getContext(), "" + response.body().getData().getStatus(), Toast.LENGTH_SHORT).show();
                            }

                        }
                        MyUtils.exitDialog(progressDialog);
                    } else {
                        MyUtils.exitDialog(progressDialog);
                        Toast.makeText(getContext(), "Server Not Respond", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<WaterBillPay> call, Throwable t) {
                    MyUtils.exitDialog(progressDialog);
                    Toast.makeText(getContext(), "Server Not Respond", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Loads the operators afresh on each tap and hands them to setOperator together with the field
     * to fill. On a failure, or on an unsuccessful or bodiless reply, the dialog just closes and
     * nothing else appears.
     */
    void getOperator(final EditText edt) {
        MyUtils.showDialog(progressDialog);
        Api.getService().waterOperator().enqueue(new Callback<List<WaterOperatorList>>() {
            @Override
            public void onResponse(Call<List<WaterOperatorList>> call, Response<List<WaterOperatorList>> response) {
                MyUtils.exitDialog(progressDialog);
                if (response.isSuccessful() && response.body() != null) {
                    List<WaterOperatorList> list = response.body();
                    setOperator(list, getActivity(), "Select Operator", edt);
                }
            }

            @Override
            public void onFailure(Call<List<WaterOperatorList>> call, Throwable t) {
                t.printStackTrace();
                MyUtils.exitDialog(progressDialog);
            }
        });
    }

    /**
     * Names are added in list order, so a position from the dialog indexes the same entry in list
     * for its code. Example: picking the third name sets operator_code to
     * list.get(2).getOperatorCode().
     */
    void setOperator(final List<WaterOperatorList> list, Activity activity, String title, EditText edt) {
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            arrayList.add(list.get(i).getOperatorName());
        }
        SpinnerDialog spinnerDialog = new SpinnerDialog(activity, arrayList, title);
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
                edt.setText(item);
                operator_code = list.get(position).getOperatorCode();
            }
        });
    }

    /**
     * Clears only the three texts; operator_code and a shown bill table stay as they were.
     */
    void empltyField(EditText edtOperator, EditText edtNumber, EditText edtAmount) {
        edtOperator.setText("");
        edtNumber.setText("");
        edtAmount.setText("");
    }

    /**
     * Reads the fields from the fragment root passed in by initView. It needs an operator and a
     * number but no amount, and checks them in that order.
     */
    void billfetch(View view) {

        EditText edtwaterNumber = view.findViewById(R.id.edtwaterNumber);
        EditText edtwateroperator = view.findViewById(R.id.edtOperator);

        if(edtwateroperator.getText().toString().isEmpty()){
            Toast.makeText(getContext(), "Please Select Operator", Toast.LENGTH_SHORT).show();
        }else if(edtwaterNumber.getText().toString().trim().isEmpty()){
            edtwaterNumber.setError("Please Enter No");
        }
       else {
            String waterNumber = edtwaterNumber.getText().toString().trim();
            MyUtils.showDialog(progressDialog);
            String key = user.getUserKey();
            // The user key is sent Base64-encoded as user_id via commons-codec; key.getBytes()
            // uses the platform's default charset.
            String encodedId = new String(new Base64().encode(key.getBytes()));
            HashMap<String, String> request = new HashMap<>();
            request.put("customer_id", waterNumber);
            request.put("user_id", encodedId);
            request.put("operator", operator_code);

            HashMap<String, String> header = new HashMap<>();
            header.put("Access-Control-Allow-Headers", user.getUserAccessKey());

            Api.getService().processToBillsfetch(header, request).enqueue(new Callback<BillFetchModel>() {
                @Override
                public void onResponse(Call<BillFetchModel> call, Response<BillFetchModel> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        // The string status must equal "true" exactly. In any other case the
                        // message is shown: the outer one when there is no nested data.
                        if (response.body().getBillstatus().equals("true")) {
                            billsetTable(response, view);
                            // The indicator gets a Wave drawable and is then set visible and gone
                            // in the same step, so it ends up hidden before the bill table is
                            // shown.
                            SpinKitView spinKitView = view.findViewById(R.id.spinkit);
                            Wave wave = new Wave();
                            spinKitView.setIndeterminateDrawable(wave);
                            spinKitView.setVisibility(View.VISIBLE);
                            spinKitView.setVisibility(View.GONE);
                            TableLayout tableLayout = view.findViewById(R.id.lyFetchBill);
                            tableLayout.setVisibility(View.VISIBLE);
                        } else {
                            if (response.body().getData().getData() == null) {
                                Toast.makeText(getContext(), "" + response.body().getData().getMsg(), Toast.LENGTH_SHORT).show();
                            } else if (response.body().getData().getData().getMsg() != null) {
                                Toast.makeText(getContext(), "" + response.body().getData().getData().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    // Runs after either branch and also after an unsuccessful reply, which shows
                    // no message.
                    MyUtils.exitDialog(progressDialog);
                }

                @Override
                public void onFailure(Call<BillFetchModel> call, Throwable t) {
                    MyUtils.exitDialog(progressDialog);
                }
            });
        }
    }

    /**
     * Expects a non-null body with nested data and addInfo, which only the "true" path above
     * passes in. The bill amount is also copied into edtwaterAmount, which the pay button reads.
     */
    void billsetTable(Response<BillFetchModel> response, View view) {
        TextView txtCustmonNo = view.findViewById(R.id.txtCustomerNo);  // billNumber
        TextView txtBillDate = view.findViewById(R.id.txtBillDate);  // billDate
        TextView txtDueDate = view.findViewById(R.id.txtDueDate);  // dueDate
        TextView txtBillAMt = view.findViewById(R.id.txtBillAmount);  // billAmount
        TextView txtCustName = view.findViewById(R.id.txtCustomerName);  // billCustomer
        EditText edtAmount = view.findViewById(R.id.edtwaterAmount);

        // Each value is read through the same getData().getData().getAddInfo() chain. A null
        // anywhere in it throws here, before any later field is set.
        txtCustmonNo.setText(response.body().getData().getData().getAddInfo().getBillNumber());
        txtBillDate.setText(response.body().getData().getData().getAddInfo().getBillDate());
        txtDueDate.setText(response.body().getData().getData().getAddInfo().getDueDate());
        txtBillAMt.setText(response.body().getData().getData().getAddInfo().getBillAmount());
        txtCustName.setText(response.body().getData().getData().getAddInfo().getBillCustomer());
        edtAmount.setText(response.body().getData().getData().getAddInfo().getBillAmount());
    }
}
