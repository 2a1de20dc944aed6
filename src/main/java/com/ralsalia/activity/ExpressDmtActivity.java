/*
 * Runs a money-transfer form screen: the user picks a bank from a server-supplied list, which also
 * fills the IFSC field, can first verify an account, then confirms and submits a transfer. Each
 * server step is an asynchronous Retrofit call that shows the shared progressDialog before the
 * request and hides it in the callbacks. Transfer and verification both run in two stages: a
 * submit call returns a txn id, a non-cancelable waiting dialog stays up for a fixed delay posted
 * on a Handler, and then a status call reports the outcome. A successful verification copies bank,
 * IFSC, account and holder name into the main form. At start, an app-status check can log the user
 * out after showing a message.
 */
package com.ralsalia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ralsalia.R;
import com.ralsalia.api.Api;
import com.ralsalia.customspinnerclickcncash.OnSpinerItemClick;
import com.ralsalia.customspinnerclickcncash.SpinnerDialog;
import com.ralsalia.models.AccountStatus;
import com.ralsalia.models.Accountverify;
import com.ralsalia.models.AppStatusModel;
import com.ralsalia.models.CheckTxStatusDmt;
import com.ralsalia.models.ExpressDmt;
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

public class ExpressDmtActivity extends AppCompatActivity {

    /**
     * Shared by every request method here; it is created in initView, so initView must run before
     * any request is started.
     */
    ProgressDialog progressDialog;


    /**
     * Assigned in onCreate after initView. The listeners that initView registers read it only when
     * clicked, so by then it is already set.
     */
    User user;
    String trasaction_id;

    int count = 0;
    boolean isVerify = false;

    @Override

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_dmt);
        // Keeps the soft keyboard hidden when the screen opens, and pans the window instead of
        // resizing it when the keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


        // Wires every button before anything else. The user object is created afterwards, which
        // works because the listeners read it only when they are clicked.
        initView();


        // Must come before appStatus, because appStatus reads the user's access key for its
        // request header.
        user = new User(this);
        appStatus();

    }

    private void initView() {


        progressDialog = new ProgressDialog(this);
        findViewById(R.id.back_press).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });


        // Submitting only validates and asks for confirmation. The network call starts only from
        // the confirmation dialog's yes button.
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processExpressDmt();
            }
        });


        // Opens the bank picker for the main form. The chosen bank name and its IFSC are written
        // into this form's bank and IFSC fields.
        findViewById(R.id.edtBankList).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                EditText edtBank = findViewById(R.id.edtBankList);
                EditText edtIfsc = findViewById(R.id.edtIFSC);

                bankList(edtBank, edtIfsc);

            }
        });

        // Opens a separate account-verification dialog with its own bank, IFSC and account fields.
        // It cannot be cancelled by touching outside or pressing back, so it closes only through
        // its back icon or after a successful verification in accountStatus.
        findViewById(R.id.btnAccountVefy).setOnClickListener(view -> {

            final Dialog dialog = new Dialog(this, R.style.Theme_Dialog2);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_account_verify);
            ImageView back = dialog.findViewById(R.id.back_press);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });


            dialog.show();


            // These ids belong to the dialog's layout, not the activity's. The dialog's fields
            // therefore stay separate from the main form until textFill copies verified values
            // across.
            EditText edtBank = dialog.findViewById(R.id.edtBankList1);
            EditText edtIfsc = dialog.findViewById(R.id.edtIfscCode1);
            EditText edtAccount = dialog.findViewById(R.id.edtACNumber1);

            // Reuses the same bank loader as the main form, but passes the dialog's fields so the
            // picked bank and IFSC land there.
            edtBank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bankList(edtBank, edtIfsc);
                }
            });


            dialog.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The server expects the user key Base64-encoded
                    String uId = user.getUserKey();
                    String user_id = new String(new Base64().encode(uId.getBytes()));

                    // Checks run in order and stop at the first empty field. For example, if the
                    // bank and IFSC are filled but the account is empty, only the account field
                    // gets an error.
                    if (edtBank.getText().toString().trim().isEmpty()) {
                        Toast.makeText(ExpressDmtActivity.this, "Please Select Bank", Toast.LENGTH_SHORT).show();
                    } else if (edtIfsc.getText().toString().trim().isEmpty()) {
                        edtIfsc.setError("Please Enter IFSC Code");
                    } else if (edtAccount.getText().toString().trim().isEmpty()) {
                        edtAccount.setError("Please Enter Account No");
                    } else {


                        String bankName = edtBank.getText().toString();
                        String ifsc = edtIfsc.getText().toString();
                        String accountNo = edtAccount.getText().toString();

                        // The dialog is passed along the whole verify chain, so that accountStatus
                        // can dismiss it once the account is confirmed.
                        accountVerify(bankName, ifsc, accountNo, user_id, dialog);
                    }

                }
            });


        });


    }


    /**
     * Validates the main form, then shows a yes/no confirmation. Only the yes button goes on to
     * processToExpressDMT.
     */
    void processExpressDmt() {
        EditText edtBank = findViewById(R.id.edtBankList);
        EditText edtIfsc = findViewById(R.id.edtIFSC);
        EditText edtName = findViewById(R.id.edtName);
        EditText edtAccount = findViewById(R.id.edtAccount);
        EditText edtAmount = findViewById(R.id.edtAmount);
        EditText edtMobile_no = findViewById(R.id.edtMobileNo);
        EditText edtEmail_id = findViewById(R.id.edtEmail);

        // Each branch reports one problem and stops. The mobile number must be non-empty and also
        // pass MyUtils.isValidNumber before the confirmation dialog appears. The email field is
        // read but never checked or sent.
        if (edtBank.getText().toString().trim().isEmpty()) {
            Toast.makeText(ExpressDmtActivity.this, "Please Select Bank", Toast.LENGTH_SHORT).show();
        } else if (edtIfsc.getText().toString().trim().isEmpty()) {
            edtIfsc.setError("Please Enter IFSC Code");
        } else if (edtName.getText().toString().trim().isEmpty()) {
            edtName.setError("Please Enter Name");
        } else if (edtAccount.getText().toString().trim().isEmpty()) {
            edtAccount.setError("Please Enter Account No");
        } else if (edtAmount.getText().toString().trim().isEmpty()) {
            edtAmount.setError("Please Enter Amount");
        } else if (edtMobile_no.getText().toString().trim().isEmpty()) {
            edtMobile_no.setError("Please Enter Mobile No");
        } else if (!MyUtils.isValidNumber(edtMobile_no.getText().toString().trim())) {
            edtMobile_no.setError("Please enter 10 digits Mobile No");
        } else {
            // The text is captured into Strings here, before the dialog opens. Clearing the form
            // after yes is pressed therefore cannot change what gets sent.
            String bankName = edtBank.getText().toString();
            String ifsc = edtIfsc.getText().toString();
            String accountNo = edtAccount.getText().toString();
            String amount = edtAmount.getText().toString();
            String name = edtName.getText().toString();
            String mobile_no = edtMobile_no.getText().toString();


            // Not cancelable, so the user has to choose yes or no explicitly.
            Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_alertdialog);

            Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);
            Button btn_no = (Button) dialog.findViewById(R.id.btn_no);

            // The request is started with the already-captured values before the fields are
            // cleared. The fields are emptied only when MyUtils.isConnected reports true, which is
            // the same check that makes processToExpressDMT return early. So when the transfer is
            // not sent, the typed data stays in the form. The email field is not among those
            // cleared.
            btn_yes.setOnClickListener(view -> {
                    processToExpressDMT(bankName,ifsc, accountNo,amount, name,mobile_no);
                    dialog.dismiss();

                if (MyUtils.isConnected(ExpressDmtActivity.this))
                    emptyField(edtBank, edtIfsc, edtName, edtAccount, edtAmount, edtMobile_no);

            });
            btn_no.setOnClickListener(view -> dialog.dismiss());
            dialog.show();

        }
    }


    /**
     * Loads the bank list from the server and hands it to setBankList together with the caller's
     * two fields. The main form and the verify dialog can therefore share this one loader.
     */
    void bankList(EditText etbank, EditText etIfsc) {
        // With no connection it shows a toast and returns before the progress dialog is shown, so
        // there is nothing to hide.
        if (!MyUtils.isConnected(ExpressDmtActivity.this)) {
            Toast.makeText(ExpressDmtActivity.this, "Internet Not working", Toast.LENGTH_SHORT).show();
            return;
        }
        MyUtils.showDialog(progressDialog);
        Api.getService().bankList().enqueue(new Callback<ExpressDmtBankList>() {
            @Override
            public void onResponse(Call<ExpressDmtBankList> call, Response<ExpressDmtBankList> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // A body whose status is not "true" simply closes the progress dialog, and no
                    // picker is shown.
                    if (response.body().getStatus().equals("true")) {
                        List<ExpressDmtBankList.BankList> arrayList = response.body().getData();
                        setBankList(arrayList, ExpressDmtActivity.this, etbank, etIfsc);

                    }
                    MyUtils.exitDialog(progressDialog);

                } else {
                    Toast.makeText(ExpressDmtActivity.this, "Server No Respond", Toast.LENGTH_SHORT).show();
                }
                MyUtils.exitDialog(progressDialog);

            }

            @Override
            public void onFailure(Call<ExpressDmtBankList> call, Throwable t) {
                // A transport failure only hides the progress dialog, and no message is shown.
                MyUtils.exitDialog(progressDialog);

            }
        });
    }

    /**
     * Builds the display list in the same order as data, so position i in bankNames matches
     * data.get(i). The click handler depends on this to find the IFSC for the picked bank.
     */
    void setBankList(List<ExpressDmtBankList.BankList> data, Activity activity, EditText etBank, EditText etIfsc) {
        ArrayList<String> bankNames = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            bankNames.add(data.get(i).getBankName().toString());
        }
        SpinnerDialog spinnerDialog = new SpinnerDialog(activity, bankNames, "Select Bank");


        spinnerDialog.setTitleColor(getResources().getColor(R.color.overlay_dark_30));
        spinnerDialog.setSearchIconColor(getResources().getColor(R.color.gray1));
        spinnerDialog.setSearchTextColor(getResources().getColor(R.color.colorAccent));
        spinnerDialog.setItemColor(getResources().getColor(R.color.overlay_dark_50));
        spinnerDialog.setItemDividerColor(getResources().getColor(R.color.colorAccent));
        spinnerDialog.setCloseColor(getResources().getColor(R.color.blue_600));


        // The picker can be dismissed without a choice, and the target fields then keep their
        // earlier text.
        spinnerDialog.setCancellable(true); // for cancellable
        spinnerDialog.setShowKeyboard(false);

        spinnerDialog.showSpinerDialog();


        // The listener is bound after showSpinerDialog. It writes the picked name into the bank
        // field and that bank's IFSC from data at the same position into the IFSC field.
        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                etBank.setText(item);
                etIfsc.setText(data.get(position).getIfscCode());
            }
        });


    }


    /**
     * Sends the confirmed transfer. A successful submission is handed to interval, which waits and
     * then asks for the final status using the returned txn id.
     */
    void processToExpressDMT(String bankName,String ifsc, String accountNo,  String amount, String name,String mobile_no) {
        if (!MyUtils.isConnected(ExpressDmtActivity.this)) {
            Toast.makeText(ExpressDmtActivity.this, "Internet Not working", Toast.LENGTH_SHORT).show();
            return;
        }
        MyUtils.showDialog(progressDialog);

        String uId = user.getUserKey();
        // The user key is Base64-encoded from its bytes in the platform's default charset, the
        // same way as in the verify dialog and in accountStatus.
        String user_id = new String(new Base64().encode(uId.getBytes()));

        final HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("bank_name", bankName);
        hashMap.put("ifsc_code", ifsc);
        hashMap.put("account_number", accountNo);
        hashMap.put("amount", amount);
        hashMap.put("name", name);
        hashMap.put("mobile", mobile_no);
        // The email sent is a fixed value, not what the user typed in the email field.
        hashMap.put("email", "info@company.example");
        hashMap.put("user_id", user_id);
        // The OTP and the ip_address value come from the stored user and from
        // MyUtils.getNetworkType, not from this form.
        hashMap.put("otp", user.getOTP());
        hashMap.put("ip_address", MyUtils.getNetworkType(ExpressDmtActivity.this));
        HashMap<String, String> headers = new HashMap<>();

        // The user's access key travels in a header under this name. The status check and the
        // app-status call use the same header.
        headers.put("Access-Control-Allow-Headers", user.getUserAccessKey());

        Api.getService().processExpressDmt(headers, hashMap).enqueue(new Callback<ExpressDmt>() {


            @Override
            public void onResponse(Call<ExpressDmt> call, Response<ExpressDmt> response) {
                // Every listed data status (SUCCESS, CANCELLED, PROCESSING, REVERSED, REJECTED,
                // QUEUED, PENDING) is handled the same way. A non-empty txn id goes on to the
                // delayed final-status check, and an empty one is reported as failed. A status
                // outside this list is reported as failed.
                if (response.isSuccessful() && response.body() != null) {
                    // Here "true" means the request was accepted. The data status then decides
                    // between polling and failure, as described above.
                    if (response.body().getStatus().equals("true")) {
                        if(response.body().getData().getStatus().equalsIgnoreCase("SUCCESS")){
                            if(!response.body().getData().getTxnId().isEmpty()) {
                                interval(response.body().getData().getTxnId());

                            }else{
                                MyUtils.dialogShow(ExpressDmtActivity.this, 2, "Transaction is failed");
                                // The player releases itself when playback completes, so each
                                // sound creates its own player, plays once, and is then freed.
                                MediaPlayer mp = MediaPlayer.create(ExpressDmtActivity.this, R.raw.failure_notification);
                                mp.setOnCompletionListener(MediaPlayer::release);
                                mp.start();
                            }
                        }else if(response.body().getData().getStatus().equalsIgnoreCase("CANCELLED")){
                            if(!response.body().getData().getTxnId().isEmpty()) {
                                interval( response.body().getData().getTxnId());

                            }else{
                                MyUtils.dialogShow(ExpressDmtActivity.this, 2, "Transaction is failed");
                                MediaPlayer mp = MediaPlayer.create(ExpressDmtActivity.this, R.raw.failure_notification);
                                mp.setOnCompletionListener(MediaPlayer::release);
                                mp.start();
                            }
                        }else if(response.body().getData().getStatus().equalsIgnoreCase("PROCESSING")){
                            if(!response.body().getData().getTxnId().isEmpty()) {
                                interval(response.body().getData().getTxnId());

                            }else{
                                MyUtils.dialogShow(ExpressDmtActivity.this, 2, "Transaction is failed");
                                MediaPlayer mp = MediaPlayer.create(ExpressDmtActivity.this, R.raw.failure_notification);
                                mp.setOnCompletionListener(MediaPlayer::release);
                                mp.start();
                            }
                        }else if(response.body().getData().getStatus().equalsIgnoreCase("REVERSED")){
                            if(!response.body().getData().getTxnId().isEmpty()) {
                                interval(response.body().getData().getTxnId());

                            }else{
                                MyUtils.dialogShow(ExpressDmtActivity.this, 2, "Transaction is failed");
                                MediaPlayer mp = MediaPlayer.create(ExpressDmtActivity.this, R.raw.failure_notification);
                                mp.setOnCompletionListener(MediaPlayer::release);
                                mp.start();
                            }
                        }else if(response.body().getData().getStatus().equalsIgnoreCase("REJECTED")){
                            if(!response.body().getData().getTxnId().isEmpty()) {
                                interval(response.body().getData().getTxnId());

                            }else{
                                MyUtils.dialogShow(ExpressDmtActivity.this, 2, "Transaction is failed");
                                MediaPlayer mp = MediaPlayer.create(ExpressDmtActivity.this, R.raw.failure_notification);
                                mp.setOnCompletionListener(MediaPlayer::release);
                                mp.start();
                            }
                        }else if(response.body().getData().getStatus().equalsIgnoreCase("QUEUED")){
                            if(!response.body().getData().getTxnId().isEmpty()) {
                                interval(response.body().getData().getTxnId());

                            }else{
                                MyUtils.dialogShow(ExpressDmtActivity.this, 2, "Transaction is failed");
                                MediaPlayer mp = MediaPlayer.create(ExpressDmtActivity.this, R.raw.failure_notification);
                                mp.setOnCompletionListener(MediaPlayer::release);
                                mp.start();
                            }
                        }else if(response.body().getData().getStatus().equalsIgnoreCase("PENDING")){
                            if(!response.body().getData().getTxnId().isEmpty()) {
                                interval(response.body().getData().getTxnId());

                            }else{
                                MyUtils.dialogShow(ExpressDmtActivity.this, 2, "Transaction is failed");
                                MediaPlayer mp = MediaPlayer.create(ExpressDmtActivity.this, R.raw.failure_notification);
                                mp.setOnCompletionListener(MediaPlayer::release);
                                mp.start();
                            }
                        }else{
                            MyUtils.dialogShow(ExpressDmtActivity.this, 2, "Transaction is failed");
                            MediaPlayer mp = MediaPlayer.create(ExpressDmtActivity.this, R.raw.failure_notification);
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();
                        }
                    }
                    else {
                         // A rejected request shows the first entry of the error list as a failure
                         // dialog and plays the failure sound.
                         String err = response.body().getError().get(0);
                        MyUtils.dialogShow(ExpressDmtActivity.this, 2, "" + err);

                        MediaPlayer mp = MediaPlayer.create(ExpressDmtActivity.this, R.raw.failure_notification);
                        mp.setOnCompletionListener(MediaPlayer::release);
                        mp.start();
                    }

                    MyUtils.exitDialog(progressDialog);

                } else {
                    Toast.makeText(ExpressDmtActivity.this, "server Not Respond", Toast.LENGTH_SHORT).show();

                }
                MyUtils.exitDialog(progressDialog);

            }

            @Override
            public void onFailure(Call<ExpressDmt> call, Throwable t) {

                MyUtils.exitDialog(progressDialog);
                // A transport failure ends with a toast only. No txn id exists, so no status check
                // follows.
                Toast.makeText(ExpressDmtActivity.this, "server Not Respond", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Shows a non-cancelable waiting dialog and then posts the status check. Because this is
     * called from the Retrofit response callback, which Android delivers on the main thread, the
     * Handler runs the check on the main thread too.
     */
    void interval(String txId) {
        Dialog dialog = new Dialog(this, R.style.Theme_Dialog1);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.retry_dialog_account_verify);

        dialog.show();


        // Waits before checking the final transaction status
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                finaldmtTxStatus(txId);
            }
        };
        // The delay is 16000 ms, so the final status is requested about 16 seconds after the
        // transfer response. The waiting dialog is dismissed just before that request starts.
        handler.postDelayed(runnable, 16000);

    }


    /**
     * Makes one status query for the txn id. There is no further retry: whatever message the
     * server returns is shown as the outcome.
     */
    void finaldmtTxStatus(String txId) {

        if (!MyUtils.isConnected(ExpressDmtActivity.this)) {
            Toast.makeText(ExpressDmtActivity.this, "Internet Not working", Toast.LENGTH_SHORT).show();
            return;
        }

        MyUtils.showDialog(progressDialog);
        final HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("txn_id", txId);
        HashMap<String, String> headers = new HashMap<>();

        headers.put("Access-Control-Allow-Headers", user.getUserAccessKey());
        Api.getService().checkTxStatusfinaldmt(headers, hashMap).enqueue(new Callback<CheckTxStatusDmt>() {

            @Override
            public void onResponse(Call<CheckTxStatusDmt> call, Response<CheckTxStatusDmt> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Status "true" shows the server's message with the success sound. Any other
                    // status shows the same message field with the failure sound.
                    if (response.body().getStatus().equals("true")) {
                        MyUtils.dialogShow(ExpressDmtActivity.this, 1, "" + response.body().getData().getMsg());
                        MediaPlayer mp = MediaPlayer.create(ExpressDmtActivity.this, R.raw.success_ding);
                        mp.setOnCompletionListener(MediaPlayer::release);
                        mp.start();
                    } else {
                        MyUtils.dialogShow(ExpressDmtActivity.this, 2, "" + response.body().getData().getMsg());
                        MediaPlayer mp = MediaPlayer.create(ExpressDmtActivity.this, R.raw.failure_notification);
                        mp.setOnCompletionListener(MediaPlayer::release);
                        mp.start();
                    }

                } else {
                    Toast.makeText(ExpressDmtActivity.this, "server Not Respond", Toast.LENGTH_SHORT).show();
                }
                MyUtils.exitDialog(progressDialog);
            }

            @Override
            public void onFailure(Call<CheckTxStatusDmt> call, Throwable t) {
                MyUtils.exitDialog(progressDialog);
                Toast.makeText(ExpressDmtActivity.this, "server Not Respond", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Clears the six transfer fields in the main form. The email field is left as it is.
     */
    void emptyField(EditText edtBankList, EditText edtIFSC, EditText edtName, EditText edtAccount, EditText edtAmount, EditText edtMobileNo) {
        edtBankList.setText("");
        edtIFSC.setText("");
        edtName.setText("");
        edtAccount.setText("");
        edtAmount.setText("");
        edtMobileNo.setText("");
    }



    /**
     * First stage of account verification. It submits the bank, IFSC, account and encoded user id,
     * and on success passes the returned txn id to intervalAccount for the delayed status check.
     */
    void accountVerify(String bank, String ifsc, String account, String userid, Dialog dialog) {
        if (!MyUtils.isConnected(ExpressDmtActivity.this)) {
            Toast.makeText(ExpressDmtActivity.this, "Internet Not working", Toast.LENGTH_SHORT).show();
            return;
        }
        MyUtils.showDialog(progressDialog);

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("bank_name", bank);
        hashMap.put("ifsc_code", ifsc);
        hashMap.put("account_number", account);
        hashMap.put("user_id", userid);


        HashMap<String, String> headers = new HashMap<>();

        headers.put("Access-Control-Allow-Headers", user.getUserAccessKey());

        Api.getService().accountverify(hashMap).enqueue(new Callback<Accountverify>() {
            @Override
            public void onResponse(Call<Accountverify> call, Response<Accountverify> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Only status "true" continues the chain. Any other status just closes the
                    // progress dialog, and the verify dialog stays open.
                    if (response.body().getStatus().equals("true")) {
                        String txn_id = response.body().getData().getTxnId();

                        intervalAccount(txn_id, bank, account, ifsc,dialog);


                    }

                } else {
                    Toast.makeText(ExpressDmtActivity.this, "server no respond", Toast.LENGTH_SHORT).show();
                }
                // The progress dialog is hidden here, before the waiting dialog in intervalAccount
                // takes over the screen.
                MyUtils.exitDialog(progressDialog);
            }

            @Override
            public void onFailure(Call<Accountverify> call, Throwable t) {
                Toast.makeText(ExpressDmtActivity.this, "Something is Wrong", Toast.LENGTH_SHORT).show();
                MyUtils.exitDialog(progressDialog);
            }
        });


    }

    /**
     * Same waiting pattern as interval, but with a 10000 ms delay, so about 10 seconds, before
     * accountStatus is called. The verify dialog and the account details are carried through
     * unchanged.
     */
    void intervalAccount(String txId, String bank, String account_no, String ifsc_code,Dialog verifyDialog) {
        Dialog dialog = new Dialog(this, R.style.Theme_Dialog1);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.retry_dialog_account_verify);

        dialog.show();


        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();

                accountStatus(txId, bank, account_no, ifsc_code,verifyDialog);

            }
        };
        handler.postDelayed(runnable, 10000);

    }


    /**
     * Second stage of verification. It queries the account status by txn id and, on success, shows
     * the holder's name and fills the main form.
     */
    void accountStatus(String txId, String bank, String account_no, String ifsc_code,Dialog verifyDialog) {
        String uId = user.getUserKey();
        String user_id = new String(new Base64().encode(uId.getBytes()));
        HashMap<String, String> hashMap = new HashMap<>();
        // An empty txn id ends the chain here with a toast. No request is sent, and the verify
        // dialog stays open.
        if (txId.isEmpty()) {
            Toast.makeText(ExpressDmtActivity.this, "Please Try Again", Toast.LENGTH_SHORT).show();
            return;
        }
        hashMap.put("txn_id", txId);
        HashMap<String, String> headers = new HashMap<>();

        headers.put("Access-Control-Allow-Headers", user.getUserAccessKey());
        hashMap.put("user_id", user_id);


        Api.getService().accounstatus(headers, hashMap).enqueue(new Callback<AccountStatus>() {
            @Override
            public void onResponse(Call<AccountStatus> call, Response<AccountStatus> response) {
                if (response.isSuccessful() && response.body() != null) {
                    response.body().getStatus();
                    // On "true" a result dialog is built and shown with the server's message
                    // followed by "name=" and the holder's name. The same data is then copied into
                    // the main form, and finally the verify dialog is closed.
                    if (response.body().getStatus().equals("true")) {
                        MyUtils.exitDialog(progressDialog);
                        Dialog dialog = new Dialog(ExpressDmtActivity.this, R.style.Theme_Dialog1);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(false);
                        dialog.setContentView(R.layout.success_verify_account_dialog);

                        TextView txtHolderName = dialog.findViewById(R.id.txtHolderName);
                        txtHolderName.setText(response.body().getData().getMsg()+ "name=" + response.body().getData().getName());

                        // This fills the main form, not the verify dialog. The name comes from the
                        // server's response, not from anything the user typed.
                        textFill(bank, account_no, ifsc_code, response.body().getData().getName());

                        Button btnCancle = dialog.findViewById(R.id.btnCancle);
                        btnCancle.setOnClickListener(view -> dialog.dismiss());

                        dialog.show();

                        verifyDialog.dismiss();


                    } else {

                        // A status other than "true" shows the server's message as a toast and
                        // leaves the verify dialog open, so the user can try again.
                        Toast.makeText(ExpressDmtActivity.this, ""+response.body().getData().getMsg(), Toast.LENGTH_SHORT).show();

                    }

                }
                MyUtils.exitDialog(progressDialog);
            }

            @Override
            public void onFailure(Call<AccountStatus> call, Throwable t) {
                Toast.makeText(ExpressDmtActivity.this, "Please try Again", Toast.LENGTH_SHORT).show();
                MyUtils.exitDialog(progressDialog);

            }
        });


    }


    /**
     * Overwrites the main form's bank, IFSC, name and account fields. Amount and mobile keep
     * whatever the user had already typed.
     */
    void textFill(String bank, String account_no, String ifsc_code, String name) {

        EditText edtBank = findViewById(R.id.edtBankList);
        EditText edtIfsc = findViewById(R.id.edtIFSC);
        EditText edtName = findViewById(R.id.edtName);
        EditText edtAccount = findViewById(R.id.edtAccount);
        edtBank.setText(bank);
        edtIfsc.setText(ifsc_code);
        edtName.setText(name);
        edtAccount.setText(account_no);
    }


    /**
     * Called once from onCreate. Only a successful response whose status is not "true" acts; a
     * failed call, or a body that cannot be read, is ignored and the screen stays usable.
     */
    void appStatus() {
        HashMap<String, String> headers = new HashMap<>();

        headers.put("Access-Control-Allow-Headers", user.getUserAccessKey());
        Api.getService().appStatus(headers).enqueue(new Callback<AppStatusModel>() {

            @Override
            public void onResponse(Call<AppStatusModel> call, Response<AppStatusModel> response) {

                if (response.isSuccessful() && response.body() != null) {
                    if (!response.body().getStatus().equals("true")) {

                        interval1(response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<AppStatusModel> call, Throwable t) {

            }
        });


    }

    /**
     * Shows the server's message in a non-cancelable dialog for 6000 ms, which is about 6 seconds,
     * then dismisses it and logs the user out.
     */
    void interval1(String msg) {
        Dialog dialog = new Dialog(this, R.style.Theme_Dialog1);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_app_status);

        TextView txtAppStatusMsg = dialog.findViewById(R.id.txtAppStatusMsg);
        txtAppStatusMsg.setText(msg);

        dialog.show();


        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                appStatusfinist();

            }
        };
        handler.postDelayed(runnable, 6000);

    }


    /**
     * Clears the logged-in flag before opening the login screen. finishAffinity then closes this
     * activity and the ones below it in the task that share its affinity, so back navigation does
     * not return to this screen.
     */
    void appStatusfinist() {
        user.setLoggedIn(false);
        startActivity(new Intent(this, LoginActivity.class));
        finishAffinity();
    }

}
