/*
 * Lets a user recharge a mobile number as prepaid or postpaid, and for postpaid fetch the current
 * bill first. The radio group sets the mode and reloads that mode's operator names from the
 * service. A searchable picker shows those names and writes the chosen one into the operator
 * field; a postpaid pick also sets operator_code. The recharge button checks the fields and opens
 * a confirmation dialog, whose Yes button sends a prepaid or postpaid request depending on
 * operator_type. A prepaid reply with a non-empty agent id leads to a waiting dialog and then a
 * delayed status check by that id, and one shared progress dialog is opened before each network
 * call and closed in its callbacks.
 */
package com.ralsalia.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.style.Wave;
import com.ralsalia.R;
import com.ralsalia.api.Api;
import com.ralsalia.customspinnerclickcncash.OnSpinerItemClick;
import com.ralsalia.customspinnerclickcncash.SpinnerDialog;
import com.ralsalia.models.BillFetchModel;
import com.ralsalia.models.CheckTxStatusDmt;
import com.ralsalia.models.MobPostpaidOperator;
import com.ralsalia.models.MobilePostRecharge;
import com.ralsalia.models.MobileRecharge;
import com.ralsalia.models.MobileRechargeOperator;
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
 * Keeps the operator lists, the current mode and the chosen postpaid code as fields, because the
 * radio listener, the pickers, the confirmation dialog and the network callbacks all read them at
 * different times.
 */
public class MobileRechargeFragment extends Fragment {
    /**
     * Supplies the user key, the access key and the OTP sent with each recharge, status and bill
     * request.
     */
    User user;
    List<MobileRechargeOperator> opt;
    /**
     * Built once in initView and shared by every request, so only one progress dialog is on screen
     * at a time.
     */
    ProgressDialog progressDialog;

    /**
     * 1 means prepaid and 2 means postpaid; the radio listener writes it and the Yes button of
     * confirmDialog reads it at click time. It starts at 1, matching the prepaid list that
     * initView loads first.
     */
    int operator_type =1;
    /**
     * Replaced by a new empty list at the start of each prepaidOperator call and filled only when
     * the reply arrives, so a picker opened before then gets an empty list.
     */
    ArrayList<String> prepaid_name;

    ArrayList<String>postpaid_name;
    /**
     * Set from the postpaid reply in the same order as postpaid_name, so a picker position indexes
     * both lists.
     */
    List<MobPostpaidOperator>postpaidOperators;
    /**
     * Set only when a postpaid picker item is chosen; both the postpaid recharge and the bill
     * fetch send it as the operator.
     */
    String operator_code;

    /**
     * Creates the fragment with no arguments; all its state comes from the network calls started
     * in initView.
     */
    public static MobileRechargeFragment newInstance() {
        return new MobileRechargeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root =  inflater.inflate(R.layout.fragment_mobile_recharge, container, false);
        initView(root);
        return root;
    }
    /**
     * Wires the whole screen: starts the prepaid operator load, connects the mode radios to the
     * list loads, the operator field to the pickers, and the two buttons to bill fetch and
     * recharge. The EditTexts are captured by the listeners, so they all work on this inflated
     * root.
     */
    void initView(View root){
        user = new User(getContext());
        progressDialog = new ProgressDialog(getContext());
        // Neither an outside touch nor the back key closes the progress dialog; only the
        // exitDialog calls in the callbacks do.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        RelativeLayout billlayout = (RelativeLayout) root.findViewById(R.id.ly_bill);
        prepaidOperator();
        EditText edtOperator = (EditText)root.findViewById(R.id.edtOperator);
        EditText mobile = (EditText) root.findViewById(R.id.edtPhoneNumber);
        EditText amount = (EditText) root.findViewById(R.id.edtAmount);


        RadioGroup group = (RadioGroup)root. findViewById(R.id.rg_plan);
        RadioButton prepaidRadio = (RadioButton) root.findViewById(R.id.radio_prepaid);
        RadioButton postpaidRadio = (RadioButton) root.findViewById(R.id.radio_postpaid);


        // A mode switch clears the operator field so a name from the other list cannot be
        // submitted, reloads that mode's names and shows the bill area only for postpaid. The
        // postpaid branch sets operator_type after starting the load, which does not matter
        // because the load is asynchronous.
        group.setOnCheckedChangeListener((group1, checkedId) -> {
            if(checkedId == R.id.radio_prepaid){
                operator_type =1;
                empityField(edtOperator);
                prepaidOperator();
                billlayout.setVisibility(View.GONE);
            }else if(checkedId == R.id.radio_postpaid){
                empityField(edtOperator);
                postpaidOperator();
                operator_type =2;
                billlayout.setVisibility(View.VISIBLE);
            }else{
            Toast.makeText(getContext(), "Please Select  Type", Toast.LENGTH_SHORT).show();
        }
        });
        // Chooses the list by whether the prepaid radio is checked, not by operator_type; both are
        // changed together by the radio listener.
        edtOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prepaidRadio.isChecked()) {
                    setPrepaidInSpinner(prepaid_name, getActivity(), "Select Operator", edtOperator);
                }
                else{
                    setPostpaidOperator(postpaid_name, getActivity(), "Select Operator", edtOperator);
                }
            }
        });

        View btnFetchBill = root.findViewById(R.id.btnFetchBill);
        btnFetchBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                billfetch(root);

            }
        });

        View btnRecharge = root.findViewById(R.id.btnRecharge);
        btnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks in order operator, empty mobile, mobile format, then empty amount, and
                // stops at the first failure. The amount is only checked for being empty, not for
                // being numeric.
                if (edtOperator.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "Please Select Operator", Toast.LENGTH_SHORT).show();
                } else if (mobile.getText().toString().trim().isEmpty()) {
                    mobile.setError("Please Enter Mobile No.");
                } else if (!MyUtils.isValidNumber(mobile.getText().toString().trim())) {
                    mobile.setError("Please enter 10 digits Mobile No");
                } else if (amount.getText().toString().trim().isEmpty()) {
                    amount.setError("Please Enter Amount");
                }
                else {
                    String opt_name = edtOperator.getText().toString();
                    String mob = mobile.getText().toString();
                    String am = amount.getText().toString();
                    // confirmDialog returns as soon as the dialog is shown, so the fields are
                    // cleared while it is still open. The values were already copied into strings,
                    // so the Yes button still sends them; when offline the fields stay filled, and
                    // the recharge methods show the offline toast.
                    confirmDialog(getContext(), getActivity(), opt_name, mob, am);
                    if (MyUtils.isConnected(getContext())) {
                        emptyField(edtOperator, mobile, amount);
                    }
                }
            }
        });

    }
    /**
     * Loads the prepaid operator names into a fresh list, in reply order, and closes the progress
     * dialog on success and failure alike. On failure or an empty reply body the list stays empty.
     */
    void prepaidOperator(){
        MyUtils.showDialog(progressDialog);
        prepaid_name = new ArrayList<>();
        Api.getService().PrepaitOperator().enqueue(new Callback<List<MobileRechargeOperator>>() {
            @Override
            public void onResponse(Call<List<MobileRechargeOperator>> call, Response<List<MobileRechargeOperator>> response) {
                MyUtils.exitDialog(progressDialog);
                if(response.isSuccessful()&& response.body() !=null){
                    List<MobileRechargeOperator>optlist = response.body();
                    listPrepad(optlist);
                    for(int i = 0 ;i<optlist.size();i++){
                        // Only the display name is kept; for prepaid this name is what gets sent
                        // as the operator.
                        prepaid_name.add(optlist.get(i).getOperator().toString());
                    }
                }
            }

            @Override
            public void onFailure(Call<List<MobileRechargeOperator>> call, Throwable t) {
                MyUtils.exitDialog(progressDialog);
            }
        });

    }
    void listPrepad(List<MobileRechargeOperator> optlist){
    }

    /**
     * Keeps the postpaid models so that a picker position can be turned into an operator code.
     */
    void listPostpad(List<MobPostpaidOperator> optlist){
        postpaidOperators= optlist;
    }

    /**
     * Opens a cancelable, searchable picker over the given names with the keyboard hidden; picking
     * an item only copies its text into edt. Unlike the postpaid picker it sets no code.
     */
    void setPrepaidInSpinner(ArrayList<String> array, Activity activity, String title, EditText edt) {
        SpinnerDialog spinnerDialog = new SpinnerDialog(activity, array, title);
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
            }
        });

    }

    /**
     * Same flow as prepaidOperator but for postpaid, and it also stores the models through
     * listPostpad before reading their names.
     */
    void postpaidOperator(){
        MyUtils.showDialog(progressDialog);
        postpaid_name = new ArrayList<>();
        Api.getService().postpaitOperator().enqueue(new Callback<List<MobPostpaidOperator>>() {
            @Override
            public void onResponse(Call<List< MobPostpaidOperator >> call, Response < List< MobPostpaidOperator>> response) {
                MyUtils.exitDialog(progressDialog);
                if(response.isSuccessful()&& response.body() !=null){
                    List< MobPostpaidOperator>optlist = response.body();
                    listPostpad(optlist);
                    for(int i = 0 ;i<optlist.size();i++){
                        // Names are appended in the same order as the models stored by
                        // listPostpad, which keeps the picker positions aligned.
                        postpaid_name.add(optlist.get(i).getOperatorName());
                    }
                }
            }

            @Override
            public void onFailure(Call<List< MobPostpaidOperator >> call, Throwable t) {
                MyUtils.exitDialog(progressDialog);
            }
        });

    }

    /**
     * Same styled picker as for prepaid, except that a pick also sets operator_code from the
     * stored postpaid models.
     */
    void setPostpaidOperator(ArrayList<String> array, Activity activity, String title, EditText edt) {
        SpinnerDialog spinnerDialog = new SpinnerDialog(activity, array, title);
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
                // The position indexes postpaidOperators directly. It relies on the picker's position
                // matching the order of postpaid_name.
                operator_code =postpaidOperators.get(position).getOperatorCode();
            }
        });

    }



    /**
     * Clears a single field; the radio listener uses it to drop an operator name that belongs to
     * the other mode.
     */
    void empityField(EditText edt){
        edt.setText("");

    }




    /**
     * Shows the typed values in a toast with no separators, so operator "X", mobile "9876543210"
     * and amount "100" appear as "X9876543210100". The dialog cannot be cancelled, so only Yes or
     * No closes it. Yes sends the displayed name for prepaid but operator_code for postpaid.
     */
    public void confirmDialog(Context context, Activity activity, String operator, String mobile, String amount) {
        Toast.makeText(context, operator + mobile + amount, Toast.LENGTH_SHORT).show();
        Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the custom layout's own shape show as the dialog's
        // outline.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_alertdialog);
        Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);
        Button btn_no = (Button) dialog.findViewById(R.id.btn_no);

        btn_yes.setOnClickListener(view -> {
            if(operator_type==1){
                proceedPrepaidRecharge(operator, mobile, amount);
            }
            else {
                proceedPostpaidRecharge(operator_code, mobile, amount);
            }

            dialog.dismiss();
        });

        btn_no.setOnClickListener(view -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Returns with a toast when offline, before the progress dialog is shown. Otherwise it sends
     * operator, customer_id and amount, with the access key in a header. A reply is handled only
     * when the outer status is the exact string "true"; the inner status is then compared ignoring
     * case with Success, failed and pending.
     */
    private void proceedPostpaidRecharge(String provider,String mobile,String amt) {
        if (!MyUtils.isConnected(getContext())) {
            Toast.makeText(getContext(), "Internet Not working", Toast.LENGTH_SHORT).show();
            return;
        }

        MyUtils.showDialog(progressDialog);
        HashMap<String,String>map = new HashMap<>();
        map.put("operator",provider);
        map.put("customer_id",mobile);
        map.put("amount",amt);

        HashMap<String,String>header= new HashMap<>();
        header.put("Access-Control-Allow-Headers", user.getUserAccessKey());
        Api.getService().processPostpadRecharge(header,map).enqueue(new Callback<MobilePostRecharge>() {
            @Override
            public void onResponse(Call<MobilePostRecharge> call, Response<MobilePostRecharge> response) {
                // A non-2xx code or an empty body goes to the else branch, which shows the same
                // toast as a network failure.
                if(response.isSuccessful() && response.body() !=null){
                    if(response.body().getStatus().equals("true")){
                        if(response.body().getData().getStatus().equalsIgnoreCase("Success")){
                            MyUtils.exitDialog(progressDialog);
                            MyUtils.dialogShow(getContext(),1,"Recharge  Successfully");
                            MediaPlayer mp = MediaPlayer.create(getContext(), R.raw.success_ding);
                            // Each MediaPlayer releases itself when its sound finishes, so every
                            // result creates and frees its own player.
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();

                        }
                        else if(response.body().getData().getStatus().equalsIgnoreCase("failed"))
                        {
                            MyUtils.exitDialog(progressDialog);
                            MyUtils.dialogShow(getContext(),2,"Recharge Failed");
                            MediaPlayer mp = MediaPlayer.create(getContext(), R.raw.failure_notification);
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();
                        }
                        else if(response.body().getData().getStatus().equalsIgnoreCase("pending"))
                        {
                            MyUtils.exitDialog(progressDialog);
                            // Pending is shown with the failure style (2) and the failure sound,
                            // the same as a failed recharge.
                            MyUtils.dialogShow(getContext(),2,"Recharge Pending");
                            MediaPlayer mp = MediaPlayer.create(getContext(), R.raw.failure_notification);
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();
                        }
                    }
                    // Runs after every branch, so the progress dialog also closes when the outer
                    // status is not "true" or no inner status matched, and in those cases no
                    // result is shown.
                    MyUtils.exitDialog(progressDialog);
                }
                else{
                    Toast.makeText(getContext(), "Server Not Respond", Toast.LENGTH_SHORT).show();
                    MyUtils.exitDialog(progressDialog);
                }


            }

            @Override
            public void onFailure(Call<MobilePostRecharge> call, Throwable t) {
                MyUtils.exitDialog(progressDialog);
                Toast.makeText(getContext(), "Server Not Respond", Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Returns with a toast when offline. Otherwise it sends operator name, mobile, amount, the
     * Base64 user id, the stored OTP, and under ip_address the value returned by
     * MyUtils.getNetworkType, with the access key in a header.
     */
    void proceedPrepaidRecharge(String operator, String mobile, String amount) {
        if (!MyUtils.isConnected(getContext())) {
            Toast.makeText(getContext(), "Internet Not working", Toast.LENGTH_SHORT).show();
            return;
        }

        MyUtils.showDialog(progressDialog);
        String uuid = user.getUserKey();
        // Encodes the bytes of the user key with the platform default charset and turns the Base64
        // bytes back into a string for the request.
        String uid = new String(new Base64().encode(uuid.getBytes()));
        HashMap<String, String> map = new HashMap<>();
        map.put("operator", operator);
        map.put("mobile", mobile);
        map.put("amount", amount);
        map.put("user_id", uid);

        map.put("otp", user.getOTP());
        map.put("ip_address", MyUtils.getNetworkType(getContext()));


        HashMap<String, String> header = new HashMap<>();
        header.put("Access-Control-Allow-Headers", user.getUserAccessKey());
        Api.getService().processMobileRecharge(header, map).enqueue(new Callback<MobileRecharge>() {
            @Override
            public void onResponse(Call<MobileRecharge> call, Response<MobileRecharge> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // With outer status "true", each of the eight listed inner statuses, compared
                    // ignoring case, is handled the same way: a non-empty agent id starts the
                    // delayed status check, and an empty one shows the failure dialog. Any other
                    // inner status shows nothing. When the outer status is not "true", the first
                    // entry of the error list is shown.
                    if (response.body().getStatus().equals("true")) {
                        if (response.body().getData().getStatus().equalsIgnoreCase("SUCCESS")) {

                            if (!response.body().getData().getAgentId().isEmpty()) {
                                // The agent id becomes the txn_id of the later status check;
                                // interval shows its own waiting dialog before the progress dialog
                                // is closed below.
                                interval(response.body().getData().getAgentId());
                            }
                            else {
                                MyUtils.dialogShow(getContext(), 2, "" + "Transaction is failed");
                                MediaPlayer mp = MediaPlayer.create(getContext(), R.raw.failure_notification);
                                mp.setOnCompletionListener(MediaPlayer::release);
                                mp.start();
                            }
                        }
                        else if(response.body().getData().getStatus().equalsIgnoreCase("CANCELLED")){



                            if (!response.body().getData().getAgentId().isEmpty()) {
                                interval(response.body().getData().getAgentId());
                            }
                            else {
                                MyUtils.dialogShow(getContext(), 2, "" + "Transaction is failed");
                                MediaPlayer mp = MediaPlayer.create(getContext(), R.raw.failure_notification);
                                mp.setOnCompletionListener(MediaPlayer::release);
                                mp.start();
                            }

                        }
                        else if(response.body().getData().getStatus().equalsIgnoreCase("PROCESSING")){



                            if (!response.body().getData().getAgentId().isEmpty()) {
                                interval(response.body().getData().getAgentId());
                            }
                            else {
                                MyUtils.dialogShow(getContext(), 2, "" + "Transaction is failed");
                                MediaPlayer mp = MediaPlayer.create(getContext(), R.raw.failure_notification);
                                mp.setOnCompletionListener(MediaPlayer::release);
                                mp.start();
                            }

                        }

                        else if(response.body().getData().getStatus().equalsIgnoreCase("REVERSED")){



                            if (!response.body().getData().getAgentId().isEmpty()) {
                                interval(response.body().getData().getAgentId());
                            }
                            else {
                                MyUtils.dialogShow(getContext(), 2, "" + "Transaction is failed");
                                MediaPlayer mp = MediaPlayer.create(getContext(), R.raw.failure_notification);
                                mp.setOnCompletionListener(MediaPlayer::release);
                                mp.start();
                            }

                        }

                        else if(response.body().getData().getStatus().equalsIgnoreCase("REJECTED")){



                            if (!response.body().getData().getAgentId().isEmpty()) {
                                interval(response.body().getData().getAgentId());
                            }
                            else {
                                MyUtils.dialogShow(getContext(), 2, "" + "Transaction is failed");
                                MediaPlayer mp = MediaPlayer.create(getContext(), R.raw.failure_notification);
                                mp.setOnCompletionListener(MediaPlayer::release);
                                mp.start();
                            }

                        }

                        else if(response.body().getData().getStatus().equalsIgnoreCase("QUEUED")){



                            if (!response.body().getData().getAgentId().isEmpty()) {
                                interval(response.body().getData().getAgentId());
                            }
                            else {
                                MyUtils.dialogShow(getContext(), 2, "" + "Transaction is failed");
                                MediaPlayer mp = MediaPlayer.create(getContext(), R.raw.failure_notification);
                                mp.setOnCompletionListener(MediaPlayer::release);
                                mp.start();
                            }

                        }

                        else if(response.body().getData().getStatus().equalsIgnoreCase("PENDING")){



                            if (!response.body().getData().getAgentId().isEmpty()) {
                                interval(response.body().getData().getAgentId());
                            }
                            else {
                                MyUtils.dialogShow(getContext(), 2, "" + "Transaction is failed");
                                MediaPlayer mp = MediaPlayer.create(getContext(), R.raw.failure_notification);
                                mp.setOnCompletionListener(MediaPlayer::release);
                                mp.start();
                            }

                        }
                        else if(response.body().getData().getStatus().equalsIgnoreCase("FAILED")){



                            if (!response.body().getData().getAgentId().isEmpty()) {
                                interval(response.body().getData().getAgentId());
                            }
                            else {
                                MyUtils.dialogShow(getContext(), 2, "" + "Transaction is failed");
                                MediaPlayer mp = MediaPlayer.create(getContext(), R.raw.failure_notification);
                                mp.setOnCompletionListener(MediaPlayer::release);
                                mp.start();
                            }

                        }
                    } else {
                        // Reads index 0 without a size check, so this path expects the server to
                        // send at least one error message whenever the status is not "true".
                        MyUtils.dialogShow(getContext(), 2, "" + response.body().getError().get(0));
                        MediaPlayer mp = MediaPlayer.create(getContext(), R.raw.failure_notification);
                        mp.setOnCompletionListener(MediaPlayer::release);
                        mp.start();
                    }
                    // Closes the progress dialog after every branch of a body-bearing reply,
                    // including the ones that handed off to interval.
                    MyUtils.exitDialog(progressDialog);
                } else {
                    Toast.makeText(getContext(), "Server Not Respond", Toast.LENGTH_SHORT).show();
                    MyUtils.exitDialog(progressDialog);
                }
            }

            @Override
            public void onFailure(Call<MobileRecharge> call, Throwable t) {
                MyUtils.exitDialog(progressDialog);
                Toast.makeText(getContext(), "Server Not Respond", Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Shows a waiting dialog, then checks the final transaction status after 16 seconds
    void interval(String Tx){
        Dialog dialog = new Dialog(getContext(),R.style.Theme_Dialog1);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.retry_dialog_account_verify);
        dialog.show();
        // The no-argument Handler posts to the looper of the current thread; interval is called
        // from Retrofit callbacks, which Android delivers on the main thread, so the runnable runs
        // on the UI thread.
        Handler handler= new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                // The waiting dialog is closed first because the status check opens the shared
                // progress dialog next.
                finalRechargeStatus(Tx);
            }
        };
        handler.postDelayed(runnable,16000);
    }

    /**
     * Looks up one transaction by the id passed to interval. An outer status of "true" shows the
     * server message as a success, and anything else shows it as a failure. A missing body shows
     * only a toast, and the progress dialog closes on every path.
     */
    void finalRechargeStatus(String Tx){
        if (!MyUtils.isConnected(getContext())) {
            Toast.makeText(getContext(), "Internet Not working", Toast.LENGTH_SHORT).show();
            return;
        }

        MyUtils.showDialog(progressDialog);
        HashMap<String,String> map = new HashMap<>();
        map.put("txn_id",Tx);
        HashMap<String,String>header = new HashMap<>();
        header.put("Access-Control-Allow-Headers",user.getUserAccessKey());
        Api.getService().checkTxStatusfinaldmt(header,map).enqueue(new Callback<CheckTxStatusDmt>() {
            @Override
            public void onResponse(Call<CheckTxStatusDmt> call, Response<CheckTxStatusDmt> response) {
                if(response.isSuccessful() && response.body() !=null){
                    if(response.body().getStatus().equals("true")){
                        MyUtils.dialogShow(getContext(),1,""+response.body().getData().getMsg());
                        MediaPlayer mp = MediaPlayer.create(getContext(), R.raw.success_ding);
                        mp.setOnCompletionListener(MediaPlayer::release);
                        mp.start();
                    }else{
                        MyUtils.dialogShow(getContext(),2,""+response.body().getData().getMsg());
                        MediaPlayer mp = MediaPlayer.create(getContext(), R.raw.failure_notification);
                        mp.setOnCompletionListener(MediaPlayer::release);
                        mp.start();
                    }
                }
                else{
                    Toast.makeText(getContext(), "server Not Respond", Toast.LENGTH_SHORT).show();
                }
                MyUtils.exitDialog(progressDialog);

            }

            @Override
            public void onFailure(Call<CheckTxStatusDmt> call, Throwable t) {

                MyUtils.exitDialog(progressDialog);
                Toast.makeText(getContext(), "server Not Respond", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a cancelable status dialog from one layout holding both a success panel and a failure
     * panel. 1 shows the success panel with the success sound, and 2 shows the failure panel with
     * the failure sound. Any other value shows the dialog with both panels left as the layout sets
     * them and plays no sound.
     */
    void dialogShow(int i) {
        Dialog dialog = new Dialog(getContext(), R.style.Theme_Dialog1);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_status_recharge);
        LinearLayout layoutSucess = (LinearLayout) dialog.findViewById(R.id.lySuccess);
        LinearLayout failedLayout = (LinearLayout) dialog.findViewById(R.id.lyFailed);
        // Both buttons only dismiss the dialog.
        Button btnSuccess = (Button) dialog.findViewById(R.id.btnsucess);
        Button btnFailed = (Button) dialog.findViewById(R.id.btnFailed);
        btnSuccess.setOnClickListener(view -> {
            dialog.dismiss();
        });
        btnFailed.setOnClickListener(view -> {
            dialog.dismiss();
        });

        if (i == 1) {
            MediaPlayer mp = MediaPlayer.create(getContext(), R.raw.success_ding);
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
            layoutSucess.setVisibility(View.VISIBLE);
            failedLayout.setVisibility(View.GONE);
        } else if (i == 2) {
            MediaPlayer mp = MediaPlayer.create(getContext(), R.raw.failure_notification);
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.start();
            failedLayout.setVisibility(View.VISIBLE);
            layoutSucess.setVisibility(View.GONE);
        }
        dialog.show();


    }

    /**
     * Clears operator, mobile and amount together once a recharge has been handed to the
     * confirmation dialog.
     */
    void emptyField(EditText edtOperator, EditText edtMobile, EditText edtAmount) {
        edtOperator.setText("");
        edtMobile.setText("");
        edtAmount.setText("");
    }

    /**
     * Looks the fields up again from root and checks operator and mobile in the same order as the
     * recharge button, but not the amount. It sends customer_id, the Base64 user id and
     * operator_code, the code stored by the postpaid picker, not the typed name.
     */
    void billfetch(View root){
        EditText edtprovider = (EditText)root.findViewById(R.id.edtOperator);
        EditText edtMobileNo = (EditText) root.findViewById(R.id.edtPhoneNumber);
        EditText edtAmount=(EditText)root.findViewById(R.id.edtAmount);

        if (edtprovider.getText().toString().isEmpty()) {
            Toast.makeText(getActivity(), "Please Select Operator", Toast.LENGTH_SHORT).show();
        } else if (edtMobileNo.getText().toString().trim().isEmpty()) {
            edtMobileNo.setError("Please Enter Mobile No.");
        } else if (!MyUtils.isValidNumber(edtMobileNo.getText().toString().trim())) {
            edtMobileNo.setError("Please enter 10 digits Mobile No");
            } else{
                String operator_pos = edtprovider.getText().toString();
                String mobile = edtMobileNo.getText().toString();

                MyUtils.showDialog(progressDialog);
                String uuid = user.getUserKey();
                String uid = new String(new Base64().encode(uuid.getBytes()));
                HashMap<String,String>map = new HashMap<>();
                map.put("customer_id",mobile);
                map.put("user_id",uid);
                map.put("operator",operator_code);
                HashMap<String,String>header= new HashMap<>();
                header.put("Access-Control-Allow-Headers", user.getUserAccessKey());
                Api.getService().processToBillsfetch(header,map).enqueue(new Callback<BillFetchModel>() {
                    @Override
                    public void onResponse(Call<BillFetchModel> call, Response<BillFetchModel> response) {
                        if(response.isSuccessful() && response.body() !=null){
                            // billstatus must be the exact string "true"; the bill table is filled
                            // before it is made visible.
                            if(response.body().getBillstatus().equals("true")){
                                billsetTable(response,root);
                                SpinKitView spinKitView = (SpinKitView) root.findViewById(R.id.spinkit);
                                Wave wave = new Wave();
                                spinKitView.setIndeterminateDrawable(wave);
                                // The spinner is made visible and hidden again in the same pass,
                                // so it ends GONE and the table is left in view.
                                spinKitView.setVisibility(View.VISIBLE);
                                spinKitView.setVisibility(View.GONE);
                                TableLayout tableLayout = (TableLayout) root.findViewById(R.id.lyFetchBill);
                                tableLayout.setVisibility(View.VISIBLE);
                            }else{
                                // With no nested data the outer message is shown; a null nested
                                // message shows no toast.
                                if(response.body().getData().getData()==null) {
                                    Toast.makeText(getContext(), "" + response.body().getData().getMsg(), Toast.LENGTH_SHORT).show();
                                } else if(response.body().getData().getData().getMsg()!=null) {
                                    Toast.makeText(getContext(), "" + response.body().getData().getData().getMsg(), Toast.LENGTH_SHORT).show();
                                }

                            }

                        }
                        // Closes the progress dialog for every reply; a non-2xx code or an empty
                        // body ends here with no message.
                        MyUtils.exitDialog(progressDialog); }

                    @Override
                    public void onFailure(Call<BillFetchModel> call, Throwable t) {
                        MyUtils.exitDialog(progressDialog);

                    }
                });
                }

    }

    /**
     * Copies the bill details from the nested AddInfo into five text views. The bill amount also
     * goes into the amount field, so a later recharge sends the fetched amount unless the user
     * edits it.
     */
    void billsetTable(Response<BillFetchModel> response,View root ){
        TextView customerNo = (TextView) root.findViewById(R.id.txtCustomerNo);
        TextView billDate =(TextView) root.findViewById(R.id.txtBillDate);
        TextView dueDate = (TextView) root.findViewById(R.id.txtDueDate);
        TextView billAmnt = (TextView)root.findViewById(R.id.txtBillAmount);
        TextView customerName = (TextView)root.findViewById(R.id.txtCustomerName);
        EditText edtAmount=(EditText)root.findViewById(R.id.edtAmount);

        // Reads through two levels of data with no null checks; billfetch calls this only when
        // billstatus is "true".
        BillFetchModel.AddInfo addInfo = response.body().getData().getData().getAddInfo();
        customerNo.setText(addInfo.getBillNumber());
        billDate.setText(addInfo.getBillDate());
        dueDate.setText(addInfo.getDueDate());
        billAmnt.setText(addInfo.getBillAmount());
        customerName.setText(addInfo.getBillCustomer());
        edtAmount.setText(addInfo.getBillAmount());
    }

}
