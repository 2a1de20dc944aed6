/*
 * Collects bank, IFSC, name, account, amount and mobile for a cash deposit, confirms them in a
 * dialog, and posts them with the chosen IMPS or NEFT mode. Tapping the bank field loads a bank
 * list into a picker that fills both the bank name and the IFSC code. When a deposit response
 * carries a recognised status and a transaction id, a 16-second wait starts, after which
 * finaldmtTxStatus asks the backend for the final outcome and shows it with a sound. The shared
 * progressDialog spans each network call, and the shared mode field holds the transfer mode until
 * the request is sent.
 */
package com.ralsalia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralsalia.R;
import com.ralsalia.api.Api;
import com.ralsalia.customspinnerclickcncash.OnSpinerItemClick;
import com.ralsalia.customspinnerclickcncash.SpinnerDialog;
import com.ralsalia.models.CashdepositeModel;
import com.ralsalia.models.CheckTxStatusDmt;
import com.ralsalia.models.ExpressDmtBankList;
import com.ralsalia.utils.MyUtils;
import com.ralsalia.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CashDepositActivity extends AppCompatActivity {
    User user;
    /**
     * Shared by all three network calls; each callback closes it on both the response and the
     * failure path.
     */
    ProgressDialog progressDialog;
    /**
     * Stays IMPS unless the radio group reports a change.
     */
    String mode="IMPS";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_deposit);
        initView();
    }

    /**
     * Creates user and progressDialog before wiring the listeners, since every handler below uses
     * them.
     */
    private void initView() {
        user=new User(this);
        progressDialog=new ProgressDialog(this);
        EditText banklist=findViewById(R.id.edtBankList);
        EditText ifsccode=findViewById(R.id.edtIfscCode);
        EditText name=findViewById(R.id.edtName);
        EditText acNumber=findViewById(R.id.edtACNumber);
        EditText fundAmount=findViewById(R.id.edtFundAmount);
        EditText mobile=findViewById(R.id.edtMobileNo);
        Button submit=findViewById(R.id.btnSubmit);
        RadioGroup radioGroup=findViewById(R.id.radioGroup);

        // The listener only records the choice; nothing is sent until submit.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radioImps1) {
                mode="IMPS";
            } else if (checkedId == R.id.radioNeft1) {
                mode="NEFT";
            }
        });

        findViewById(R.id.back_press).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        submit.setOnClickListener(view -> {
            // Checks run in field order and only the first empty or invalid field is flagged; the
            // bank field gets a toast, since it is filled by tapping it.
            if(banklist.getText().toString().trim().isEmpty()){
                Toast.makeText(this, "Please Select Bank", Toast.LENGTH_SHORT).show();
            }else if(ifsccode.getText().toString().trim().isEmpty()){
                ifsccode.setError("Please Enter IFSC Code");
            }else if(name.getText().toString().trim().isEmpty()){
                name.setError("Please Enter Name");
            }else if(acNumber.getText().toString().trim().isEmpty()){
                acNumber.setError("Please Enter Account No");
            }else if(fundAmount.getText().toString().trim().isEmpty()){
                fundAmount.setError("Please Enter Amount");
            }else if(mobile.getText().toString().trim().isEmpty()){
                mobile.setError("Please Enter Mobile No");
            }else if(!MyUtils.isValidNumber(mobile.getText().toString().trim())){
                mobile.setError("Please enter 10 digits Mobile No");
            }
            else{
                // Values are sent as typed; the trimming above was only for the checks, so
                // surrounding spaces are kept.
                String bankListname=banklist.getText().toString();
                String ifscCode=ifsccode.getText().toString();
                String customername=name.getText().toString();
                String amount=fundAmount.getText().toString();
                String account_no=acNumber.getText().toString();
                String customermobile=mobile.getText().toString();
                // Built for each submit from the captured strings, so edits made while it is open
                // do not change what is sent.
                final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // Not cancellable, so the user must pick yes or no.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.custom_alertdialog);
                Button btn_yes = dialog.findViewById(R.id.btn_yes);
                Button btn_no = dialog.findViewById(R.id.btn_no);
                btn_yes.setOnClickListener(view1 -> {
                    // The request is only enqueued here, so the fields below clear before any
                    // response arrives.
                    processToCashDeposite(bankListname,ifscCode,account_no,amount,customername,customermobile);
                    dialog.dismiss();
                    // Uses the same connectivity test as processToCashDeposite, so when the
                    // request is refused offline the fields are kept for a retry.
                    if (MyUtils.isConnected(this))
                        emptyField(banklist,ifsccode,name,acNumber,fundAmount,mobile);
                });
                btn_no.setOnClickListener(view12 -> dialog.dismiss());
                dialog.show();
            }
        });
        // bankList receives both fields so one pick can set the name and the IFSC code together.
        banklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bankList(banklist,ifsccode);
            }
        });
    }

    private void processToCashDeposite(String bankListname, String ifscCode, String account_no, String amount, String customername, String customermobile) {
        if (!MyUtils.isConnected(this)) {
            Toast.makeText(this, "Internet Not working", Toast.LENGTH_SHORT).show();
        } else {
            MyUtils.showDialog(progressDialog);

            String key=user.getUserKey();
            // user_id is the Base64 text of the user key, not the key itself.
            byte[] keyBytes = new Base64().encode(key.getBytes());
            String encodedKey = new String(keyBytes);
            HashMap<String,String> map=new HashMap<>();
            map.put("bank_name",bankListname);
            map.put("ifsc_code",ifscCode);
            map.put("account_number",account_no);
            map.put("amount",amount);
            map.put("name",customername);
            map.put("mobile",customermobile);
            map.put("email","info@mail.example");
            map.put("user_id",encodedKey);
            // Reads mode at send time, so the radio choice made before confirming is what gets
            // sent.
            map.put("mode",mode);
            map.put("otp",user.getOTP());
            // ip_address carries whatever MyUtils.getNetworkType returns.
            map.put("ip_address",MyUtils.getNetworkType(this));
            HashMap<String,String> header=new HashMap<>();
            // The user's access key travels in this header, as in the other calls.
            header.put("Access-Control-Allow-Headers",user.getUserAccessKey());
            Api.getService().processToCashdeposite(header,map).enqueue(new Callback<CashdepositeModel>() {
                @Override
                public void onResponse(Call<CashdepositeModel> call, Response<CashdepositeModel> response) {
                    if (response.isSuccessful() && response.body() != null){
                        // Top-level status is compared with the exact string "true"; any other
                        // value goes to the error branch at 427.
                        if (response.body().getStatus().equals("true")){
                            // Seven inner statuses (SUCCESS, CANCELLED, PROCESSING, REVERSED,
                            // REJECTED, QUEUED and PENDING, matched ignoring case) all take the
                            // same path: a non-empty txn id starts the delayed status check and an
                            // empty one shows failure at once.
                            if (response.body().getData().getStatus().equalsIgnoreCase("SUCCESS")){

                                if (!response.body().getData().getTxnId().isEmpty()) {
                                    interval(response.body().getData().getTxnId());
                                } else {
                                    MyUtils.dialogShow(CashDepositActivity.this, 2, "Transaction is failed");
                                    // Each player releases itself when playback ends, so no
                                    // reference has to be kept.
                                    final MediaPlayer mp = MediaPlayer.create(CashDepositActivity.this, R.raw.failure_notification);
                                    mp.setOnCompletionListener(MediaPlayer::release);
                                    mp.start();
                                }
                            }else if (response.body().getData().getStatus().equalsIgnoreCase("CANCELLED")){
                                if (!response.body().getData().getTxnId().isEmpty()) {
                                    interval(response.body().getData().getTxnId());
                                } else {
                                    MyUtils.dialogShow(CashDepositActivity.this, 2, "Transaction is failed");
                                    final MediaPlayer mp = MediaPlayer.create(CashDepositActivity.this, R.raw.failure_notification);
                                    mp.setOnCompletionListener(MediaPlayer::release);
                                    mp.start();
                                }
                            }else if (response.body().getData().getStatus().equalsIgnoreCase("PROCESSING")) {

                                if (!response.body().getData().getTxnId().isEmpty()) {
                                    interval(response.body().getData().getTxnId());
                                } else {
                                    MyUtils.dialogShow(CashDepositActivity.this, 2, "Transaction is failed");
                                    final MediaPlayer mp = MediaPlayer.create(CashDepositActivity.this, R.raw.failure_notification);
                                    mp.setOnCompletionListener(MediaPlayer::release);
                                    mp.start();
                                }
                            } else if (response.body().getData().getStatus().equalsIgnoreCase("REVERSED")) {

                                if (!response.body().getData().getTxnId().isEmpty()) {
                                    interval(response.body().getData().getTxnId());
                                } else {
                                    MyUtils.dialogShow(CashDepositActivity.this, 2, "Transaction is failed");
                                    final MediaPlayer mp = MediaPlayer.create(CashDepositActivity.this, R.raw.failure_notification);
                                    mp.setOnCompletionListener(MediaPlayer::release);
                                    mp.start();
                                }
                            } else if (response.body().getData().getStatus().equalsIgnoreCase("REJECTED")) {

                                if (!response.body().getData().getTxnId().isEmpty()) {
                                    interval(response.body().getData().getTxnId());
                                } else {
                                    MyUtils.dialogShow(CashDepositActivity.this, 2, "Transaction is failed");
                                    final MediaPlayer mp = MediaPlayer.create(CashDepositActivity.this, R.raw.failure_notification);
                                    mp.setOnCompletionListener(MediaPlayer::release);
                                    mp.start();
                                }
                            } else if (response.body().getData().getStatus().equalsIgnoreCase("QUEUED")) {

                                if (!response.body().getData().getTxnId().isEmpty()) {
                                    interval(response.body().getData().getTxnId());
                                } else {
                                    MyUtils.dialogShow(CashDepositActivity.this, 2, "Transaction is failed");
                                    final MediaPlayer mp = MediaPlayer.create(CashDepositActivity.this, R.raw.failure_notification);
                                    mp.setOnCompletionListener(MediaPlayer::release);
                                    mp.start();
                                }
                            }else if (response.body().getData().getStatus().equalsIgnoreCase("PENDING")) {

                                if (!response.body().getData().getTxnId().isEmpty()) {
                                    interval(response.body().getData().getTxnId());
                                } else {
                                    MyUtils.dialogShow(CashDepositActivity.this, 2, "Transaction is failed");
                                    final MediaPlayer mp = MediaPlayer.create(CashDepositActivity.this, R.raw.failure_notification);
                                    mp.setOnCompletionListener(MediaPlayer::release);
                                    mp.start();
                                }
                            } else {
                                // Any unlisted status, for example "FAILED", is reported as failed
                                // without a status check.
                                MyUtils.dialogShow(CashDepositActivity.this, 2, "Transaction is failed");
                                final MediaPlayer mp = MediaPlayer.create(CashDepositActivity.this, R.raw.failure_notification);
                                mp.setOnCompletionListener(MediaPlayer::release);
                                mp.start();
                            }
                        }else {
                            // Shows only the first entry of the server's error list.
                            MyUtils.dialogShow(CashDepositActivity.this, 2, ""+response.body().getError().get(0));
                            final MediaPlayer mp = MediaPlayer.create(CashDepositActivity.this, R.raw.failure_notification);
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();
                        }
                        MyUtils.exitDialog(progressDialog);
                    }else {
                        Toast.makeText(CashDepositActivity.this, "server Not Respond", Toast.LENGTH_SHORT).show();
                    }
                    // Reached on every response, so the progress dialog closes even when the reply
                    // was unsuccessful or had no body.
                    MyUtils.exitDialog(progressDialog);
                }

                @Override
                public void onFailure(Call<CashdepositeModel> call, Throwable t) {
                    // On a network failure the dialog closes and a toast shows; no status check is
                    // scheduled.
                    MyUtils.exitDialog(progressDialog);
                    Toast.makeText(CashDepositActivity.this, "server Not Respond", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }
    /**
     * Shows a non-cancellable wait dialog, then after 16 * 1000 = 16000 ms dismisses it and checks
     * the final status of Tx. The no-argument Handler binds to the calling thread's looper, which
     * is the main thread here because this is called from a Retrofit callback.
     */
    void interval(String Tx) {
        Dialog dialog = new Dialog(this, R.style.Theme_Dialog1);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.retry_dialog_account_verify);

        dialog.show();
        Handler handler = new Handler();

        // Checks the final transaction status after a short wait
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                // The wait dialog is dismissed first, so it is gone before the status call's
                // progress dialog appears.
                finaldmtTxStatus(Tx);
            }
        };
        handler.postDelayed(runnable, 16 * 1000);
    }
    /**
     * Makes one status lookup for txnId with no retry, so a still-pending transaction is shown
     * with whatever message the server returns.
     */
    void finaldmtTxStatus(String txnId) {
        if (!MyUtils.isConnected(this)) {
            Toast.makeText(this, "Internet Not working", Toast.LENGTH_SHORT).show();
        } else {
            MyUtils.showDialog(progressDialog);
            HashMap<String,String> map=new HashMap<>();
            map.put("txn_id",txnId);
            HashMap<String,String> head=new HashMap<>();
            head.put("Access-Control-Allow-Headers",user.getUserAccessKey());
            Api.getService().checkTxStatusfinaldmt(head,map).enqueue(new Callback<CheckTxStatusDmt>() {
                @Override
                public void onResponse(Call<CheckTxStatusDmt> call, Response<CheckTxStatusDmt> response) {
                    if (response.isSuccessful() && response.body()!= null){
                        // Only the top-level status decides the outcome; data.msg is shown in both
                        // cases, with 1 paired with the success sound and 2 with the failure
                        // sound.
                        if (response.body().getStatus().equals("true")){
                            MyUtils.dialogShow(CashDepositActivity.this, 1, ""+response.body().getData().getMsg());
                            final MediaPlayer mp = MediaPlayer.create(CashDepositActivity.this, R.raw.success_ding);
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();
                        }else {
                            MyUtils.dialogShow(CashDepositActivity.this, 2, ""+response.body().getData().getMsg());
                            final MediaPlayer mp = MediaPlayer.create(CashDepositActivity.this, R.raw.failure_notification);
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();
                        }
                    }else {
                        Toast.makeText(CashDepositActivity.this, "server Not Respond", Toast.LENGTH_SHORT).show();
                    }
                    MyUtils.exitDialog(progressDialog);
                }

                @Override
                public void onFailure(Call<CheckTxStatusDmt> call, Throwable t) {
                    MyUtils.exitDialog(progressDialog);
                    Toast.makeText(CashDepositActivity.this, "server Not Respond", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    /**
     * bankNames is built in the same order as banks, so the position reported by the picker
     * indexes banks to fetch the matching IFSC code.
     */
    void setBankList(List<ExpressDmtBankList.BankList> banks, final Activity activity, EditText edBankName, EditText edBankIfsc) {
        ArrayList<String> bankNames = new ArrayList<>();
        for (int i = 0; i < banks.size(); i++)

        {
            bankNames.add(banks.get(i).getBankName().toString());

        }


        SpinnerDialog spinnerDialog = new SpinnerDialog(activity, bankNames, "Select Bank");
        spinnerDialog.setTitleColor(CashDepositActivity.this.getResources().getColor(R.color.overlay_dark_30));
        spinnerDialog.setSearchIconColor(CashDepositActivity.this.getResources().getColor(R.color.gray1));
        spinnerDialog.setSearchTextColor(CashDepositActivity.this.getResources().getColor(R.color.colorAccent));
        spinnerDialog.setItemColor(CashDepositActivity.this.getResources().getColor(R.color.overlay_dark_50));
        spinnerDialog.setItemDividerColor(CashDepositActivity.this.getResources().getColor(R.color.colorAccent));
        spinnerDialog.setCloseColor(CashDepositActivity.this.getResources().getColor(R.color.blue_600));
        // The picker may be closed without a choice, which leaves both fields as they were.
        spinnerDialog.setCancellable(true);
        spinnerDialog.setShowKeyboard(false);
        spinnerDialog.showSpinerDialog();
        // A pick writes the bank name and its IFSC code together, replacing anything typed before.
        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {


                edBankName.setText(item);
                edBankIfsc.setText(banks.get(position).getIfscCode());

            }
        });
    }
    /**
     * Clears all six inputs after a confirmed submit made while online; the radio group and mode
     * keep their values.
     */
    void emptyField(EditText banklist,EditText ifsccode,EditText name,EditText acNumber,EditText fundAmount,EditText mobile){
        banklist.setText("");
        ifsccode.setText("");
        name.setText("");
        acNumber.setText("");
        fundAmount.setText("");
        mobile.setText("");
    }
    /**
     * Fetches the bank list on every tap of the bank field; the list is not cached.
     */
    void bankList(EditText edBankName, EditText edBankIfsc) {
        if (!MyUtils.isConnected(this)) {
            Toast.makeText(this, "Internet Not working", Toast.LENGTH_SHORT).show();
        } else {
            MyUtils.showDialog(progressDialog);
            // No header map is sent with this call, unlike the deposit and status calls.
            Api.getService().bankList().enqueue(new Callback<ExpressDmtBankList>() {
                @Override
                public void onResponse(Call<ExpressDmtBankList> call, Response<ExpressDmtBankList> response) {
                    if (response.isSuccessful() && response.body() != null){
                        // A body whose status is not "true" only closes the progress dialog, with
                        // no picker and no message.
                        if (response.body().getStatus().equals("true")){
                            List<ExpressDmtBankList.BankList> list=response.body().getData();
                            setBankList(list,CashDepositActivity.this,edBankName,edBankIfsc );
                        }
                        MyUtils.exitDialog(progressDialog);
                    }else {
                        MyUtils.exitDialog(progressDialog);
                        Toast.makeText(CashDepositActivity.this, "Server No Respond", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<ExpressDmtBankList> call, Throwable t) {
                    // A network failure only closes the progress dialog, with no message.
                    MyUtils.exitDialog(progressDialog);
                }
            });
        }

    }
}
