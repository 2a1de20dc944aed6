/*
 * Runs a bank-payout screen. On start it checks app status and fetches the user's saved bank
 * details. A status other than "true" shows the server's message and logs the user out six seconds
 * later. Saved details prefill the form; with none saved, an add-bank button opens a dialog that
 * picks a bank from a fetched list, which also fills in the IFSC, saves it, and fetches the
 * details again. Submitting checks the form, asks for confirmation, and sends the payout. When the
 * gateway returns a known status and a transaction id, the screen waits 16 seconds and then makes
 * one final status check to show success or failure with a sound.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralsalia.R;
import com.ralsalia.api.Api;
import com.ralsalia.customspinnerclickcncash.SpinnerDialog;
import com.ralsalia.models.AddUserBankModel;
import com.ralsalia.models.AppStatusModel;
import com.ralsalia.models.CheckTxStatusDmt;
import com.ralsalia.models.ExpressDmtBankList;
import com.ralsalia.models.Payout;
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
 * Shares two fields across all requests. user is set in onCreate and progressDialog in initView,
 * both before any request starts, so every callback can rely on them being non-null.
 */
public class PayoutActivity extends AppCompatActivity {
    /**
     * Supplies the access key sent as a header on the status, bank-detail, add-bank, payout and
     * final-status calls. It also supplies the user key and OTP sent with a payout, and the
     * logged-in flag that the forced logout clears.
     */
    User user;

    /**
     * One instance serves the bank-list, bank-detail, add-bank, payout and final-status calls, so
     * all of them share a single on-screen spinner. appStatus never shows it.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payout);


        // Pans the layout instead of resizing it for the keyboard, and keeps the keyboard hidden
        // when the screen opens, so the form first shows without it.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


        // Must be built before the two requests below, which both read its access key.
        user = new User(this);

        // initView creates progressDialog, so it has to run before getBankDetails shows it.
        initView();
        // appStatus and getBankDetails are both enqueued and run side by side. If the status reply
        // is not "true", the logout six seconds later happens whatever the bank-detail call
        // returns.
        appStatus();
        getBankDetails();

    }

    private void initView() {

        progressDialog = new ProgressDialog(this);

        findViewById(R.id.back_press).setOnClickListener(view -> finish());
        // Submit only validates and asks for confirmation; nothing is sent until the confirm
        // dialog's yes button is tapped.
        findViewById(R.id.btnSubmit).setOnClickListener(view -> processExpressDmt());
        findViewById(R.id.edtBankList).setOnClickListener(view -> {
            EditText edtBankList = findViewById(R.id.edtBankList);
            EditText edtIFSC = findViewById(R.id.edtIFSC);
        });
        // Opens a separate dialog with its own fields. A successful save there fetches the details
        // again, which fills this form.
        findViewById(R.id.btnAddBank).setOnClickListener(view -> addBankdialog());

    }

    /**
     * Fetches the bank catalogue on every call. When the reply's status is "true", it opens a
     * picker that writes into the two fields passed in. Any other status just hides the spinner,
     * and no picker opens.
     */
    void bankList(EditText edtBankList,EditText edtIFSC ) {

        MyUtils.showDialog(progressDialog);

        Api.getService().bankList().enqueue(new Callback<ExpressDmtBankList>() {
            @Override
            public void onResponse(@NonNull Call<ExpressDmtBankList> call, @NonNull Response<ExpressDmtBankList> response) {
                // An HTTP error or empty body shows a toast. A body whose status is not "true"
                // closes without any message.
                if (response.isSuccessful() && response.body() != null) {
                    // Status arrives as a string and must equal "true" exactly, including case.
                    if (response.body().getStatus().equals("true")) {

                        List<ExpressDmtBankList.BankList> listModel = response.body().getData();

                        setBankList(listModel, PayoutActivity.this,edtBankList,edtIFSC);

                    }
                    MyUtils.exitDialog(progressDialog);
                } else {
                    Toast.makeText(PayoutActivity.this, "Server No Respond", Toast.LENGTH_SHORT).show();
                }
                // Reached on every response path, so the spinner is hidden even after the error
                // toast.
                MyUtils.exitDialog(progressDialog);
            }

            @Override
            public void onFailure(@NonNull Call<ExpressDmtBankList> call, @NonNull Throwable t) {
                MyUtils.exitDialog(progressDialog);
            }


        });

    }
    /**
     * Adds names in listModel order, so the index the picker reports points back to the same entry
     * for its IFSC. For example, picking the third name (i = 2) fills the IFSC of
     * listModel.get(2). Reordering or filtering only one of the two lists would break that lookup.
     */
    void setBankList(List<ExpressDmtBankList.BankList> listModel, Activity activity, EditText edtBankList, EditText edtIFSC) {

        ArrayList<String> bank = new ArrayList<>();
        for (int i = 0; i < listModel.size(); i++) {
            bank.add(listModel.get(i).getBankName().toString());
        }
        SpinnerDialog spinnerDialog = new SpinnerDialog(activity, bank, "Select Bank");
        spinnerDialog.setTitleColor(getResources().getColor(R.color.overlay_dark_30));
        spinnerDialog.setSearchIconColor(getResources().getColor(R.color.gray1));
        spinnerDialog.setSearchTextColor(getResources().getColor(R.color.colorAccent));
        spinnerDialog.setItemColor(getResources().getColor(R.color.overlay_dark_50));
        spinnerDialog.setItemDividerColor(getResources().getColor(R.color.colorAccent));
        spinnerDialog.setCloseColor(getResources().getColor(R.color.blue_600));
        spinnerDialog.setCancellable(true);
        spinnerDialog.setShowKeyboard(false);

        spinnerDialog.showSpinerDialog();

        // s is the chosen name and i its position. The lambda keeps listModel, so a later pick
        // still reads the same list.
        spinnerDialog.bindOnSpinerListener((s, i) -> {

            edtBankList.setText(s);
            edtIFSC.setText(listModel.get(i).getIfscCode());

        });

    }
    /**
     * Checks fields in a fixed order and stops at the first failure, marking only that field. For
     * example, with both IFSC and name empty, only IFSC gets an error. A missing bank is shown as
     * a toast, the rest as field errors. Amount is only checked for being non-empty, and the email
     * field is never read.
     */
    void processExpressDmt() {

        EditText edtBankList = findViewById(R.id.edtBankList);
        EditText edtIFSC = findViewById(R.id.edtIFSC);
        EditText edtName = findViewById(R.id.edtName);
        EditText edtAccount = findViewById(R.id.edtAccount);
        EditText edtAmount = findViewById(R.id.edtAmount);
        EditText edtMobileNo = findViewById(R.id.edtMobileNo);
        EditText edtEmail = findViewById(R.id.edtEmail);

        if (edtBankList.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please Select Bank", Toast.LENGTH_SHORT).show();

        } else if (edtIFSC.getText().toString().trim().isEmpty()) {
            edtIFSC.setError("Please Enter IFSC Code");

        } else if (edtName.getText().toString().trim().isEmpty()) {
            edtName.setError("Please Enter Name");

        } else if (edtAccount.getText().toString().trim().isEmpty()) {
            edtAccount.setError("Please Enter Account No");

        } else if (edtAmount.getText().toString().trim().isEmpty()) {
            edtAmount.setError("Please Enter Amount");

        } else if (edtMobileNo.getText().toString().trim().isEmpty()) {
            edtMobileNo.setError("Please Enter Mobile No");

        } else if (!MyUtils.isValidNumber(edtMobileNo.getText().toString().trim())) {
            edtMobileNo.setError("Please enter 10 digits Mobile No");

        } else {

            // Values are read untrimmed, so surrounding spaces that passed the trimmed checks are
            // sent as typed.
            String bankName = edtBankList.getText().toString();
            String ifscCode = edtIFSC.getText().toString();
            String accountNumber = edtAccount.getText().toString();
            String amount = edtAmount.getText().toString();
            String name = edtName.getText().toString();
            String mobileNo = edtMobileNo.getText().toString();


            // Not cancellable, so back and outside touches do nothing; only yes or no closes it.
            Dialog dialog = new Dialog(PayoutActivity.this, R.style.Theme_Dialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background lets the layout's own shape show through.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_alertdialog);
            Button yes = dialog.findViewById(R.id.btn_yes);
            Button no = dialog.findViewById(R.id.btn_no);
            // The values are captured when the dialog opens, so edits made while it is showing are
            // not sent.
            yes.setOnClickListener(new PayoutDmtClickListener(PayoutActivity.this, bankName, ifscCode, accountNumber, amount, name, mobileNo, dialog));
            no.setOnClickListener(view12 -> dialog.dismiss());
            dialog.show();


        }
    }
    // The confirm dialog's yes button, through PayoutDmtClickListener
    void processExpressDmtClick(String bankName, String ifscCode, String accountNumber, String amount, String name, String mobileNo, Dialog dialog, View view1) {

                // The payout is started before the confirm dialog closes. The request is enqueued
                // asynchronously, so dismissing the dialog right after does not cancel it.
                processToPayout(bankName, ifscCode, accountNumber, amount, name, mobileNo);

                dialog.dismiss();
    }
    /**
     * Sends the confirmed payout, then routes on the gateway status. Any listed status with a
     * non-empty transaction id waits for the final status check. A listed status with an empty id
     * shows the failure dialog and sound, as does a status not in the list. When offline, nothing
     * is sent and only a toast is shown.
     */
    void processToPayout(String bankName, String ifscCode, String accountNumber, String amount, String name, String mobileNo) {

        // The connectivity check comes before the spinner is shown, so this path has nothing to
        // hide.
        if (!MyUtils.isConnected(PayoutActivity.this)) {
            Toast.makeText(this, "Internet Not working", Toast.LENGTH_SHORT).show();
        } else {
            MyUtils.showDialog(progressDialog);
            // The user key is sent Base64-encoded as user_id
            String uniqueId = user.getUserKey();
            // getBytes uses the platform's default charset. A Base64 built with no arguments
            // produces unchunked output; for example, a key "ab" becomes "YWI=".
            final String encodedString = new String(new Base64().encode(uniqueId.getBytes()));

            // The form map holds the payee details plus the stored OTP, and whatever
            // MyUtils.getNetworkType returns is sent as ip_address.
            HashMap<String, String> map = new HashMap<>();
            map.put("bank_name", bankName);
            map.put("ifsc_code", ifscCode);
            map.put("account_number", accountNumber);
            map.put("amount", amount);
            map.put("name", name);
            map.put("mobile", mobileNo);
            map.put("email", "info@payout.example");
            map.put("user_id", encodedString);
            map.put("otp", user.getOTP());
            map.put("ip_address", MyUtils.getNetworkType(this));

            HashMap<String, String> header = new HashMap<>();
            // The access key travels in a header with this name, and every call here that sends a
            // header uses the same name.
            header.put("Access-Control-Allow-Headers", user.getUserAccessKey());

            Api.getService().processPayout(header, map).enqueue(new Callback<Payout>() {
                @Override
                public void onResponse(@NonNull Call<Payout> call, @NonNull Response<Payout> response) {

                    if (response.isSuccessful() && response.body() != null) {
                        // A top-level status of "true" means the request was accepted. The
                        // gateway's own result is read separately from data.
                        if (response.body().getStatus().equals("true")) {

                            // Each listed status is compared ignoring case, so "success" and
                            // "SUCCESS" take the same branch. data, its status and its transaction
                            // id must be non-null for these reads to succeed.
                            if (response.body().getData().getStatus().equalsIgnoreCase("SUCCESS")) {
                                // Even SUCCESS is not shown as final; the user is told the outcome
                                // only after the delayed status check.
                                if (!response.body().getData().getTxnId().isEmpty()) {

                                    interval(response.body().getData().getTxnId());

                                } else {
                                    MyUtils.dialogShow(PayoutActivity.this, 2, "Transaction is failed");
                                    // Each player releases itself when playback ends, so no
                                    // reference needs to be kept.
                                    MediaPlayer mp = MediaPlayer.create(PayoutActivity.this, R.raw.failure_notification);
                                    mp.setOnCompletionListener(MediaPlayer::release);
                                    mp.start();
                                }
                            } else if (response.body().getData().getStatus().equalsIgnoreCase("CANCELLED")) {
                                if (!response.body().getData().getTxnId().isEmpty()) {

                                    interval(response.body().getData().getTxnId());

                                } else {
                                    MyUtils.dialogShow(PayoutActivity.this, 2, "Transaction is failed");
                                    MediaPlayer mp = MediaPlayer.create(PayoutActivity.this, R.raw.failure_notification);
                                    mp.setOnCompletionListener(MediaPlayer::release);
                                    mp.start();
                                }
                            } else if (response.body().getData().getStatus().equalsIgnoreCase("PROCESSING")) {
                                if (!response.body().getData().getTxnId().isEmpty()) {

                                    interval(response.body().getData().getTxnId());

                                } else {
                                    MyUtils.dialogShow(PayoutActivity.this, 2, "Transaction is failed");
                                    MediaPlayer mp = MediaPlayer.create(PayoutActivity.this, R.raw.failure_notification);
                                    mp.setOnCompletionListener(MediaPlayer::release);
                                    mp.start();
                                }
                            } else if (response.body().getData().getStatus().equalsIgnoreCase("REVERSED")) {
                                if (!response.body().getData().getTxnId().isEmpty()) {

                                    interval(response.body().getData().getTxnId());

                                } else {
                                    MyUtils.dialogShow(PayoutActivity.this, 2, "Transaction is failed");
                                    MediaPlayer mp = MediaPlayer.create(PayoutActivity.this, R.raw.failure_notification);
                                    mp.setOnCompletionListener(MediaPlayer::release);
                                    mp.start();
                                }
                            } else if (response.body().getData().getStatus().equalsIgnoreCase("REJECTED")) {
                                if (!response.body().getData().getTxnId().isEmpty()) {

                                    interval(response.body().getData().getTxnId());

                                } else {
                                    MyUtils.dialogShow(PayoutActivity.this, 2, "Transaction is failed");
                                    MediaPlayer mp = MediaPlayer.create(PayoutActivity.this, R.raw.failure_notification);
                                    mp.setOnCompletionListener(MediaPlayer::release);
                                    mp.start();
                                }
                            } else if (response.body().getData().getStatus().equalsIgnoreCase("QUEUED")) {
                                if (!response.body().getData().getTxnId().isEmpty()) {

                                    interval(response.body().getData().getTxnId());

                                } else {
                                    MyUtils.dialogShow(PayoutActivity.this, 2, "Transaction is failed");
                                    MediaPlayer mp = MediaPlayer.create(PayoutActivity.this, R.raw.failure_notification);
                                    mp.setOnCompletionListener(MediaPlayer::release);
                                    mp.start();
                                }
                            } else if (response.body().getData().getStatus().equalsIgnoreCase("PENDING")) {
                                if (!response.body().getData().getTxnId().isEmpty()) {

                                    interval(response.body().getData().getTxnId());

                                } else {
                                    MyUtils.dialogShow(PayoutActivity.this, 2, "Transaction is failed");
                                    MediaPlayer mp = MediaPlayer.create(PayoutActivity.this, R.raw.failure_notification);
                                    mp.setOnCompletionListener(MediaPlayer::release);
                                    mp.start();
                                }
                            } else {
                                MyUtils.dialogShow(PayoutActivity.this, 2, "Transaction is failed");
                                MediaPlayer mp = MediaPlayer.create(PayoutActivity.this, R.raw.failure_notification);
                                mp.setOnCompletionListener(MediaPlayer::release);
                                mp.start();
                            }


                        } else {

                            // On a status other than "true", only the first entry of the server's
                            // error list is shown.
                            String Error = response.body().getError().get(0);
                            MyUtils.dialogShow(PayoutActivity.this, 2, Error + "");
                            MediaPlayer mp = MediaPlayer.create(PayoutActivity.this, R.raw.failure_notification);
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();
                        }
                        MyUtils.exitDialog(progressDialog);
                    } else
                        Toast.makeText(PayoutActivity.this, "server Not Respond", Toast.LENGTH_SHORT).show();
                    MyUtils.exitDialog(progressDialog);

                }

                @Override
                public void onFailure(@NonNull Call<Payout> call, @NonNull Throwable t) {
                    MyUtils.exitDialog(progressDialog);
                    Toast.makeText(PayoutActivity.this, "server Not Respond", Toast.LENGTH_SHORT).show();
                }
            });

        }

    }
    // Shows a waiting dialog, then checks the final transaction status after a delay
    void interval(String Tx) {

        // Not cancellable, so the user cannot leave the waiting dialog before the check starts.
        final Dialog dialog = new Dialog(PayoutActivity.this, R.style.Theme_Dialog1);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.retry_dialog_account_verify);
        dialog.show();
        // A Handler built with no arguments binds to the calling thread's looper. Retrofit on
        // Android delivers this callback on the main thread, so the runnable runs on the UI
        // thread.
        Handler handler = new Handler();
        Runnable runnableCode = new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                finalpayoutTxStatus(Tx);
            }
        };
        // Waits 16000 ms, that is 16 seconds, then makes a single status check; nothing retries if
        // that check fails.
        handler.postDelayed(runnableCode, 16000);
    }
    /**
     * Looks up the transaction once by its id. A status of "true" shows data's message with type 1
     * and the success sound; anything else shows it with type 2 and the failure sound. On a
     * failing status, data must still be present.
     */
    void finalpayoutTxStatus(String Tx) {

        // If the connection drops during the 16-second wait, the result is never fetched and only
        // this toast appears.
        if (!MyUtils.isConnected(PayoutActivity.this)) {
            Toast.makeText(this, "Internet Not working", Toast.LENGTH_SHORT).show();
        } else {
            MyUtils.showDialog(progressDialog);
            HashMap<String, String> map = new HashMap<>();
            map.put("txn_id", Tx);

            HashMap<String, String> header = new HashMap<>();
            header.put("Access-Control-Allow-Headers", user.getUserAccessKey());

            Api.getService().checkTxStatusfinaldmt(header, map).enqueue(new Callback<CheckTxStatusDmt>() {
                @Override
                public void onResponse(@NonNull Call<CheckTxStatusDmt> call, @NonNull Response<CheckTxStatusDmt> response) {

                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getStatus().equals("true")) {
                            MyUtils.dialogShow(PayoutActivity.this, 1, response.body().getData().getMsg() + "");
                            MediaPlayer mp = MediaPlayer.create(PayoutActivity.this, R.raw.success_ding);
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();

                        } else {
                            MyUtils.dialogShow(PayoutActivity.this, 2, response.body().getData().getMsg() + "");
                            MediaPlayer mp = MediaPlayer.create(PayoutActivity.this, R.raw.failure_notification);
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();
                        }
                    } else {
                        Toast.makeText(PayoutActivity.this, "server Not Respond", Toast.LENGTH_SHORT).show();
                    }
                    // Runs after both the success and the error branch, so the spinner always
                    // closes on a response.
                    MyUtils.exitDialog(progressDialog);
                }

                @Override
                public void onFailure(@NonNull Call<CheckTxStatusDmt> call, @NonNull Throwable t) {
                    MyUtils.exitDialog(progressDialog);
                    Toast.makeText(PayoutActivity.this, "server Not Respond", Toast.LENGTH_SHORT).show();
                }
            });

        }

    }
    /**
     * Blanks the six payout inputs; the email field is left as it is.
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
     * Reads the user's saved bank as raw JSON. A status of "true", in any case, prefills the form
     * and hides add-bank; any other status shows add-bank. It runs at start and again after a bank
     * is saved.
     */
    void getBankDetails() {


        if (!MyUtils.isConnected(PayoutActivity.this)) {
            Toast.makeText(this, "Internet Not working", Toast.LENGTH_SHORT).show();
        } else {

            HashMap<String, String> map = new HashMap<>();

            map.put("Access-Control-Allow-Headers", user.getUserAccessKey());

            MyUtils.showDialog(progressDialog);

            Api.getService().getUserBankDetails(map).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                    if (response.isSuccessful() && response.body() != null) {

                        JsonObject jsonObject = response.body();
                        // Guards against a missing status key before reading it and ignores case,
                        // unlike the model-based calls here, which need an exact "true".
                        if (jsonObject.get("status") != null && jsonObject.get("status").getAsString().equalsIgnoreCase("true")) {
                            setValueInField(response);
                            // Once details exist, add-bank stays hidden, so a user with a saved
                            // bank has no button to add another here.
                            findViewById(R.id.btnAddBank).setVisibility(View.GONE);
                            MyUtils.exitDialog(progressDialog);
                        } else {
                            findViewById(R.id.btnAddBank).setVisibility(View.VISIBLE);
                        }
                    } else {
                        MyUtils.exitDialog(progressDialog);
                    }

                    MyUtils.exitDialog(progressDialog);

                }

                @Override
                public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                    MyUtils.exitDialog(progressDialog);
                    Toast.makeText(PayoutActivity.this, "Server Not Response", Toast.LENGTH_SHORT).show();
                }
            });


        }

    }
    /**
     * Uses only the first entry of data. Its four keys must be present and non-null, or
     * getAsString throws. An empty array or a missing data key leaves the fields unchanged, and
     * amount and mobile are always left for the user.
     */
    void setValueInField(Response<JsonObject> response) {
        EditText edtBankList = findViewById(R.id.edtBankList);
        EditText edtIFSC = findViewById(R.id.edtIFSC);
        EditText edtName = findViewById(R.id.edtName);
        EditText edtAccount = findViewById(R.id.edtAccount);

        JsonObject myResponse = response.body();
        if (myResponse.has("data")) {
            JsonArray jsonArraybody = myResponse.get("data").getAsJsonArray();
            if (jsonArraybody.size() > 0) {
                String bank = jsonArraybody.get(0).getAsJsonObject().get("Bank_Name").getAsString();
                String user = jsonArraybody.get(0).getAsJsonObject().get("user_name").getAsString();
                String ifsc = jsonArraybody.get(0).getAsJsonObject().get("IFSC_Code").getAsString();
                String acnumber = jsonArraybody.get(0).getAsJsonObject().get("Account_Number").getAsString();
                edtBankList.setText(bank);
                edtName.setText(user);
                edtIFSC.setText(ifsc);
                edtAccount.setText(acnumber);
            }
        }
    }
    /**
     * Builds a new dialog on each tap, so earlier entries are not kept. It is cancellable, so back
     * also closes it without saving.
     */
    void addBankdialog() {

        final Dialog mBottomSheetDialog = new Dialog(PayoutActivity.this, R.style.Theme_Dialog2);
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBottomSheetDialog.setCancelable(true);
        mBottomSheetDialog.setContentView(R.layout.dialog_add_bank_payout);

        EditText edtBankList = mBottomSheetDialog.findViewById(R.id.edtBankList1);
        EditText edtIFSC = mBottomSheetDialog.findViewById(R.id.edtIfscCode1);
        EditText edtName = mBottomSheetDialog.findViewById(R.id.edtName1);
        EditText edtAccount = mBottomSheetDialog.findViewById(R.id.edtACNumber1);
        EditText edtBranch = mBottomSheetDialog.findViewById(R.id.edtBranchName1);
        EditText edtAccountType = mBottomSheetDialog.findViewById(R.id.edtAccountType1);
        Button btnSubmit = mBottomSheetDialog.findViewById(R.id.btnSubmit);

        ImageView backPress = mBottomSheetDialog.findViewById(R.id.back_press);
        backPress.setOnClickListener(view -> mBottomSheetDialog.dismiss());

        // Each tap fetches the bank list again and fills this dialog's bank and IFSC fields, not
        // the ones on the main form.
        edtBankList.setOnClickListener(View -> bankList(edtBankList,edtIFSC));
        // Uses the same stop-at-first-failure checks as the payout form, with branch and account
        // type required in place of amount and mobile. Unlike the payout form, the values are
        // trimmed before they are sent.
        btnSubmit.setOnClickListener(view -> {

            if (edtBankList.getText().toString().trim().isEmpty()) {
                Toast.makeText(this, "Please Select Bank", Toast.LENGTH_SHORT).show();
            } else if (edtIFSC.getText().toString().trim().isEmpty()) {
                edtIFSC.setError("Please Enter IFSC Code");
            } else if (edtName.getText().toString().trim().isEmpty()) {
                edtName.setError("Please Enter Name");
            } else if (edtAccount.getText().toString().trim().isEmpty()) {
                edtAccount.setError("Please Enter Account No");

            } else if (edtBranch.getText().toString().trim().isEmpty()) {
                edtBranch.setError("Please Enter Branch name");
            } else if (edtAccountType.getText().toString().trim().isEmpty()) {
                edtAccountType.setError("Please Enter Account Type");
            } else {
                // The argument order must match addbankSuccess: name, bank, branch, account type,
                // account number, IFSC. Swapping two here would send values under the wrong keys.
                addbankSuccess(edtName.getText().toString().trim(), edtBankList.getText().toString().trim(),
                        edtBranch.getText().toString().trim(), edtAccountType.getText().toString().trim(), edtAccount.getText().toString().trim(), edtIFSC.getText().toString().trim(), mBottomSheetDialog);
            }
        });

        mBottomSheetDialog.show();
    }
    /**
     * Posts the new bank. On status "true" it shows a non-cancellable message and fetches the
     * details again at once, so the form fills and add-bank hides behind that message. Closing the
     * message also closes the add-bank dialog. Any other status shows the message in a toast and
     * closes the add-bank dialog, discarding what was typed.
     */
    void addbankSuccess(String userName, String bankList, String branch, String accountType, String acNo, String ifsc, Dialog addbank) {

        if (!MyUtils.isConnected(PayoutActivity.this)) {

            Toast.makeText(this, "Internet Not working", Toast.LENGTH_SHORT).show();

        } else {
            HashMap<String, String> map = new HashMap<>();

            map.put("user_name", userName);
            map.put("bank_name", bankList);
            map.put("branch_name", branch);
            map.put("acc_type", accountType);
            map.put("acc_no", acNo);
            map.put("ifsc", ifsc);

            HashMap<String, String> header = new HashMap<>();
            header.put("Access-Control-Allow-Headers", user.getUserAccessKey());

            MyUtils.showDialog(progressDialog);

            Api.getService().addBank(header, map).enqueue(new Callback<AddUserBankModel>() {
                @Override
                public void onResponse(@NonNull Call<AddUserBankModel> call, @NonNull Response<AddUserBankModel> response) {


                    // An HTTP error or empty body only hides the spinner; no message appears and
                    // the add-bank dialog stays open.
                    if (response.isSuccessful() && response.body() != null) {

                        if (response.body().getStatus().equals("true")) {

                            final Dialog dialog = new Dialog(PayoutActivity.this, R.style.Theme_Dialog1);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                            dialog.setCancelable(false);
                            dialog.setContentView(R.layout.successfully_fund_request_dialog);
                            LinearLayout linearLayout = dialog.findViewById(R.id.lyFailed);
                            TextView txtHolderName1 = dialog.findViewById(R.id.txtHolderName11);
                            Button btnCancle = dialog.findViewById(R.id.btnCancle);

                            // The server's message is the only text set on this dialog.
                            txtHolderName1.setText(response.body().getMsg());
                            btnCancle.setOnClickListener(view -> {
                                dialog.dismiss();
                                addbank.dismiss();
                            });

                            dialog.show();
                            getBankDetails();

                        } else {
                            Toast.makeText(PayoutActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                            addbank.dismiss();
                        }


                    }

                    MyUtils.exitDialog(progressDialog);

                }

                @Override
                public void onFailure(@NonNull Call<AddUserBankModel> call, @NonNull Throwable t) {
                    MyUtils.exitDialog(progressDialog);
                    Toast.makeText(PayoutActivity.this, "Server Not Response", Toast.LENGTH_SHORT).show();
                }
            });

        }

    }
    /**
     * Runs with no spinner and no connectivity check. A status other than "true" starts the forced
     * logout, while a network failure is ignored and the screen stays usable.
     */
    void appStatus() {

        HashMap<String, String> header = new HashMap<>();

        header.put("Access-Control-Allow-Headers", user.getUserAccessKey());


        Api.getService().appStatus(header).enqueue(new Callback<AppStatusModel>() {
            @Override
            public void onResponse(@NonNull Call<AppStatusModel> call, @NonNull Response<AppStatusModel> response) {
                if (response.isSuccessful() && response.body() != null) {

                    // The exact string "true" keeps the user in. Any other value, including
                    // "True", triggers the logout with the server's message.
                    if (!response.body().getStatus().equals("true")) {

                        interval1(response.body().getMsg());

                    }

                }
            }

            @Override
            public void onFailure(@NonNull Call<AppStatusModel> call, @NonNull Throwable t) {

            }
        });

    }
    // Shows the app status message, then logs the user out after a delay
    void interval1(String msg) {

        final Dialog dialog = new Dialog(PayoutActivity.this, R.style.Theme_Dialog1);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancellable, so the message cannot be closed before the logout runs.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_app_status);
        TextView txtAppStatusMsg = dialog.findViewById(R.id.txtAppStatusMsg);

        txtAppStatusMsg.setText(msg);

        dialog.show();
        Handler handler = new Handler();
        Runnable runnableCode = new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                appStatusfinist();
            }
        };
        // Waits 6000 ms, that is 6 seconds, before logging out.
        handler.postDelayed(runnableCode, 6000);

    }
    /**
     * Clears the logged-in flag before opening login. finishAffinity then closes this activity and
     * those below it in the task with the same affinity, so back cannot return into them.
     */
    void appStatusfinist() {

        user.setLoggedIn(false);
        startActivity(new Intent(PayoutActivity.this, LoginActivity.class));
        finishAffinity();

    }
}
