/*
 * Runs a money-transfer screen. The user looks up saved beneficiaries by sender mobile, fills or
 * picks bank details, can check an account, and confirms a transfer sent with the IMPS or NEFT
 * mode. Transfers and account checks are two-step: the first reply gives a transaction id, a
 * non-cancelable waiting dialog stays up for a delay posted on a Handler, and then a status
 * request reports the outcome. The main form's EditTexts are shared state: the bank picker, a
 * tapped beneficiary row and a successful account check all write into them, and a confirmed
 * transfer clears them. Requests go through Api.getService() with Retrofit enqueue, most with the
 * user's access key. On creation, an app-status check may log the user out after showing the
 * server message.
 */
package com.ralsalia.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralsalia.R;
import com.ralsalia.adapters.BeneficeryListAdapter;
import com.ralsalia.api.Api;
import com.ralsalia.customspinnerclickcncash.OnSpinerItemClick;
import com.ralsalia.customspinnerclickcncash.SpinnerDialog;
import com.ralsalia.models.AccountStatus;
import com.ralsalia.models.Accountverify;
import com.ralsalia.models.AddBeneficiaryModel;
import com.ralsalia.models.AppStatusModel;
import com.ralsalia.models.CheckTxStatusDmt;
import com.ralsalia.models.Dmt;
import com.ralsalia.models.ExpressDmtBankList;
import com.ralsalia.models.MobileVerifyDmt;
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
 * Acts as the click listener for beneficiary rows: setBeneficeryList registers this activity on
 * each adapter it creates, so onItemClickReport receives the tapped row's list and position.
 */
public class DmtActivity extends AppCompatActivity implements BeneficeryListAdapter.OnItemClickListenerReport {
    
    Button btnaddbene;
    /**
     * One progress dialog reused by every request that shows progress; it is created in onCreate,
     * so requests started from the screen find it ready.
     */
    ProgressDialog progressDialog;
    /**
     * Session holder read for the access key, the user key that is Base64-encoded into user_id,
     * and the OTP; appStatusfinist also clears its logged-in flag.
     */
    User user;
    Button addbeneficery;
    /**
     * Transfer mode sent by processToDMT. Starts as IMPS and changes only when one of the two
     * radio buttons is checked; any other checked id keeps the previous value.
     */
    String mode = "IMPS";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmt);
        // The keyboard starts hidden, and the window pans instead of resizing when it opens, so
        // the form layout keeps its size.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        Button btnCheck = findViewById(R.id.btnCheckMob);
        // User must exist before appStatus, which reads its access key straight away; the progress
        // dialog is made afterwards because appStatus never shows it.
        user = new User(DmtActivity.this);
        appStatus();
        progressDialog = new ProgressDialog(this);
        addbeneficery = findViewById(R.id.btnAddBeneficery);
        // Looks up saved beneficiaries for the entered sender mobile. An empty field, or one that
        // fails MyUtils.isValidNumber, gets an inline error and nothing is sent.
        btnCheck.setOnClickListener(v -> {
            EditText edtCheckMob = findViewById(R.id.edtCheckMob1);
            String mo = edtCheckMob.getText().toString().trim();
            btnaddbene = findViewById(R.id.btn_addBeneficiaries);
            if (mo.isEmpty()) {
                edtCheckMob.setError("Please Enter Mobile");
                return;
            }
            if (!MyUtils.isValidNumber(edtCheckMob.getText().toString().trim())) {
                edtCheckMob.setError("Please enter 10 digits Mobile No");
                return;
            }
            chekBeneficery(mo);
        });
        // Opens the add-beneficiary dialog; chekBeneficery makes this button visible when a lookup
        // finds no beneficiaries.
        findViewById(R.id.btnAddBeneficery).setOnClickListener(view -> AddBenealertDialog(view));
        findViewById(R.id.back_press).setOnClickListener(v -> finish());
        // Validates the main form and asks for confirmation before any transfer request is sent.
        findViewById(R.id.btnSubmit).setOnClickListener(v -> {
            processExpressDmt();
        });
        // Here the picker fills the main form's bank and IFSC fields; the two dialogs call the
        // same method with their own field pairs.
        findViewById(R.id.edtBankList).setOnClickListener(v -> bankList(
                findViewById(R.id.edtBankList),
                findViewById(R.id.edtIfscCode)
        ));
        ((RadioGroup) findViewById(R.id.radioGroup)).setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radioImps) {
                mode = "IMPS";
            } else if (checkedId == R.id.radioNeft) {
                mode = "NEFT";
            }
        });
        // Opens the stand-alone account check; on success it fills the main form's bank, IFSC,
        // name and account fields.
        findViewById(R.id.btnAccountVefy).setOnClickListener(view -> AccountverifyDialog(view));
    }

    /**
     * Asks the server for beneficiaries of the given sender mobile. A "true" status swaps the
     * mobile check panel for the scrolling form with the list; any other status keeps the panel
     * and reveals the add-beneficiary button. Nothing is sent while offline.
     */
    private void chekBeneficery(String mobileno) {
        if (!MyUtils.isConnected(this)) {
            Toast.makeText(this, "Internet Not working", Toast.LENGTH_SHORT).show();
            return;
        }
        HashMap<String, String> header = new HashMap<>();
        // The access key travels in a header named Access-Control-Allow-Headers; the other calls
        // here use the same name.
        header.put("Access-Control-Allow-Headers", user.getUserAccessKey());
        HashMap<String, String> param = new HashMap<>();
        param.put("mobile", mobileno);
        // Progress opens only after the offline check, so an early return never leaves it on
        // screen; every callback path below closes it.
        MyUtils.showDialog(progressDialog);
        Api.getService().checkBeneficery(header, param).enqueue(new Callback<MobileVerifyDmt>() {
            @Override
            public void onResponse(Call<MobileVerifyDmt> call, Response<MobileVerifyDmt> response) {
                // A 2xx reply with a body is required before the status is read.
                if (response.isSuccessful() && response.body() != null) {
                    // Status is a string compared exactly with "true", so values such as "TRUE" or
                    // "1" take the not-found branch.
                    if (response.body().getStatus().equals("true")) {
                        List<MobileVerifyDmt.Data> dat = response.body().getData();
                        setBeneficeryList(dat);
                        LinearLayout lyAccountVerifyCheck = findViewById(R.id.ly_check);
                        ScrollView lvData = findViewById(R.id.scroll);
                        lyAccountVerifyCheck.setVisibility(View.GONE);
                        lvData.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(DmtActivity.this, "Please Add Beneficery Data not Found", Toast.LENGTH_SHORT).show();
                        addbeneficery.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(DmtActivity.this, "Server Not Respond", Toast.LENGTH_SHORT).show();
                }
                MyUtils.exitDialog(progressDialog);
            }

            @Override
            public void onFailure(Call<MobileVerifyDmt> call, Throwable t) {
                Toast.makeText(DmtActivity.this, "Server Not Respond", Toast.LENGTH_SHORT).show();
                MyUtils.exitDialog(progressDialog);
            }
        });
    }

    /**
     * Builds a fresh adapter for each lookup, so a new result replaces the previous list instead
     * of adding to it, and the row listener is attached to each new adapter.
     */
    void setBeneficeryList(List<MobileVerifyDmt.Data> list) {
        RecyclerView wall = findViewById(R.id.totalBeneficery);
        BeneficeryListAdapter customAdapter = new BeneficeryListAdapter(list, this);
        wall.setLayoutManager(new LinearLayoutManager(this));
        wall.setAdapter(customAdapter);
        customAdapter.setOnItemClickListener(this);
    }


    /**
     * Fetches the bank list from the server on each tap, with no cache, then opens a searchable
     * picker that writes the chosen bank name into etbank and its IFSC code into etIfsc. Callers
     * pass the field pair of whichever form opened it.
     */
    void bankList(EditText etbank, EditText etIfsc) {
        if (!MyUtils.isConnected(this)) {
            Toast.makeText(this, "Internet Not working", Toast.LENGTH_SHORT).show();
            return;
        }
        MyUtils.showDialog(progressDialog);
        Api.getService().bankList().enqueue(new Callback<ExpressDmtBankList>() {
            @Override
            public void onResponse(Call<ExpressDmtBankList> call, Response<ExpressDmtBankList> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // A status other than "true" closes progress without opening the picker or
                    // showing a message.
                    if (response.body().getStatus().equals("true")) {
                        List<ExpressDmtBankList.BankList> bankList = response.body().getData();
                        setBankList(bankList, DmtActivity.this, etbank, etIfsc);

                    }
                    MyUtils.exitDialog(progressDialog);
                } else {
                    Toast.makeText(DmtActivity.this, "Server No Respond", Toast.LENGTH_SHORT).show();
                }
                MyUtils.exitDialog(progressDialog);
            }

            @Override
            public void onFailure(Call<ExpressDmtBankList> call, Throwable t) {
                // A network failure only closes progress; the picker does not open and no message
                // is shown.
                MyUtils.exitDialog(progressDialog);
            }
        });
    }

    /**
     * Names are added in list order, so a position reported by the picker indexes the same bank in
     * bankListArrayList.
     */
    void setBankList(List<ExpressDmtBankList.BankList> bankListArrayList, Activity activity, EditText etbank, EditText etIfsc) {
        ArrayList<String> strings = new ArrayList<>();
        for (int i = 0; i < bankListArrayList.size(); i++) {
            strings.add(bankListArrayList.get(i).getBankName().toString());
        }
        SpinnerDialog spinnerDialog;
        spinnerDialog = new SpinnerDialog(activity, strings, "Select Bank");
        spinnerDialog.setTitleColor(getResources().getColor(R.color.overlay_dark_30));
        spinnerDialog.setSearchIconColor(getResources().getColor(R.color.gray1));
        spinnerDialog.setSearchTextColor(getResources().getColor(R.color.colorAccent));
        spinnerDialog.setItemColor(getResources().getColor(R.color.overlay_dark_50));
        spinnerDialog.setItemDividerColor(getResources().getColor(R.color.colorAccent));
        spinnerDialog.setCloseColor(getResources().getColor(R.color.blue_600));
        spinnerDialog.setCancellable(true);
        spinnerDialog.setShowKeyboard(false);

        spinnerDialog.showSpinerDialog();

        // The listener is bound after the picker is shown; taps are delivered on the main thread
        // only after this method returns, so no choice is missed.
        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                etbank.setText(item);
                // The IFSC comes from the same list entry, e.g. picking position 2 writes the name
                // and IFSC code of the third bank.
                etIfsc.setText(bankListArrayList.get(position).getIfscCode());

            }
        });
    }


    /**
     * Reads the six main-form fields and stops at the first empty one: the bank field gets a
     * toast, the others an inline error. It then checks the mobile with MyUtils.isValidNumber and
     * opens a yes/no dialog; only yes sends the transfer.
     */
    void processExpressDmt() {
        EditText edtBankList = findViewById(R.id.edtBankList);
        EditText edtIfscCode = findViewById(R.id.edtIfscCode);
        EditText edtName = findViewById(R.id.edtName);
        EditText edtACNumber = findViewById(R.id.edtACNumber);
        EditText edtFundAmount = findViewById(R.id.edtFundAmount);
        EditText edtMobileNo = findViewById(R.id.edtMobileNo);

        if (edtBankList.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Please Select Bank", Toast.LENGTH_SHORT).show();
            return;
        }
        if (edtIfscCode.getText().toString().trim().isEmpty()) {
            edtIfscCode.setError("Please Enter IFSC Code");
            return;
        }
        if (edtName.getText().toString().trim().isEmpty()) {
            edtName.setError("Please Enter Name");
            return;
        }
        if (edtACNumber.getText().toString().trim().isEmpty()) {
            edtACNumber.setError("Please Enter Account No");
            return;
        }
        if (edtFundAmount.getText().toString().trim().isEmpty()) {
            edtFundAmount.setError("Please Enter Amount");
            return;
        }
        if (edtMobileNo.getText().toString().trim().isEmpty()) {
            edtMobileNo.setError("Please Enter Mobile No");
            return;
        }
        if (!MyUtils.isValidNumber(edtMobileNo.getText().toString().trim())) {
            edtMobileNo.setError("Please enter 10 digits Mobile No");
            return;
        }

        // Values are read untrimmed; trim was used only for the checks, so surrounding spaces are
        // sent as typed.
        final String bankName = edtBankList.getText().toString();
        final String ifscCode = edtIfscCode.getText().toString();
        final String accountNumber = edtACNumber.getText().toString();
        final String amount = edtFundAmount.getText().toString();
        final String name = edtName.getText().toString();
        final String mobiNo = edtMobileNo.getText().toString();

        // setCancelable(false) keeps the confirmation open until yes or no is pressed; back and
        // outside taps do nothing.
        Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.custom_alertdialog);
        Button yes = (Button) dialog.findViewById(R.id.btn_yes);
        Button no = (Button) dialog.findViewById(R.id.btn_no);

        yes.setOnClickListener(v -> {

            // The values were captured above, so clearing the form right after sending does not
            // change the request. The clear runs only when online, because processToDMT sends
            // nothing offline and the typed data then stays for another try.
            processToDMT(bankName, ifscCode, accountNumber, amount, name, mobiNo);
            dialog.dismiss();
            if (MyUtils.isConnected(DmtActivity.this))
                emptyField(edtBankList, edtIfscCode, edtName, edtACNumber, edtFundAmount, edtMobileNo);
        });
        no.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Sends the transfer with the confirmed form values, the chosen mode, the user's OTP and a
     * Base64 user id. When the server accepts it, the reply's transfer status and transaction id
     * decide between polling through interval and showing a failure dialog with a sound.
     */
    private void processToDMT(String bankName, String ifscCode, String accountNumber, String amount,
                              String name, String mobiNo) {
        if (!MyUtils.isConnected(this)) {
            Toast.makeText(this, "Internet Not working", Toast.LENGTH_SHORT).show();
            return;
        }
        MyUtils.showDialog(progressDialog);
        String encodedString;
        String SAMPLE_ENCRIPTION_KEY = user.getUserKey();
        // Base64 from commons-codec with default settings gives one unbroken line, e.g. a key
        // "abc" encodes to "YWJj"; getBytes uses the platform default charset.
        byte[] encode = new Base64().encode(SAMPLE_ENCRIPTION_KEY.getBytes());
        encodedString = new String(encode);
        HashMap<String, String> map = new HashMap<>();
        map.put("bank_name", bankName);
        map.put("ifsc_code", ifscCode);
        map.put("account_number", accountNumber);
        map.put("amount", amount);
        map.put("name", name);
        map.put("mobile", mobiNo);
        // Email is a fixed value, not read from the form.
        map.put("email", "info@mail.example");
        map.put("user_id", encodedString);
        map.put("mode", mode);
        // otp and ip_address come from the stored session and from MyUtils.getNetworkType, not
        // from the form.
        map.put("otp", user.getOTP());
        map.put("ip_address", MyUtils.getNetworkType(DmtActivity.this));
        HashMap<String, String> header = new HashMap<>();
        header.put("Access-Control-Allow-Headers", user.getUserAccessKey());
        Api.getService().processDmt(header, map).enqueue(new Callback<Dmt>() {
            @Override
            public void onResponse(Call<Dmt> call, Response<Dmt> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The outer status says whether the server accepted the request; the
                    // transfer's own status and id are inside getData().
                    if (response.body().getStatus().equals("true")) {

                        // Each listed transfer status, whether SUCCESS, CANCELLED, PROCESSING,
                        // REVERSED, REJECTED, QUEUED or PENDING, leads to polling when a
                        // transaction id is present. An empty id is always shown as a failure. A
                        // status outside this list is shown as a failure.
                        if (response.body().getData().getStatus().equalsIgnoreCase("SUCCESS")) {
                            if (!response.body().getData().getTxnId().isEmpty()) {
                                interval(response.body().getData().getTxnId());
                            } else {
                                MyUtils.dialogShow(DmtActivity.this, 2, "Transaction is failed");
                                // MediaPlayer.create returns a prepared player; releasing it in
                                // the completion listener frees it once the sound ends, and every
                                // sound in this class follows this pattern.
                                MediaPlayer mp = MediaPlayer.create(DmtActivity.this, R.raw.failure_notification);
                                mp.setOnCompletionListener(MediaPlayer::release);
                                mp.start();
                            }

                        } else if (response.body().getData().getStatus().equalsIgnoreCase("CANCELLED")) {
                            if (!response.body().getData().getTxnId().isEmpty()) {
                                interval(response.body().getData().getTxnId());
                            } else {
                                MyUtils.dialogShow(DmtActivity.this, 2, "Transaction is failed");
                                MediaPlayer mp = MediaPlayer.create(DmtActivity.this, R.raw.failure_notification);
                                mp.setOnCompletionListener(MediaPlayer::release);
                                mp.start();
                            }
                        } else if (response.body().getData().getStatus().equalsIgnoreCase("PROCESSING")) {
                            if (!response.body().getData().getTxnId().isEmpty()) {
                                interval(response.body().getData().getTxnId());
                            } else {
                                MyUtils.dialogShow(DmtActivity.this, 2, "Transaction is failed");
                                MediaPlayer mp = MediaPlayer.create(DmtActivity.this, R.raw.failure_notification);
                                mp.setOnCompletionListener(MediaPlayer::release);
                                mp.start();
                            }
                        } else if (response.body().getData().getStatus().equalsIgnoreCase("REVERSED")) {
                            if (!response.body().getData().getTxnId().isEmpty()) {
                                interval(response.body().getData().getTxnId());
                            } else {
                                MyUtils.dialogShow(DmtActivity.this, 2, "Transaction is failed");
                                MediaPlayer mp = MediaPlayer.create(DmtActivity.this, R.raw.failure_notification);
                                mp.setOnCompletionListener(MediaPlayer::release);
                                mp.start();
                            }
                        } else if (response.body().getData().getStatus().equalsIgnoreCase("REJECTED")) {
                            if (!response.body().getData().getTxnId().isEmpty()) {
                                interval(response.body().getData().getTxnId());
                            } else {
                                MyUtils.dialogShow(DmtActivity.this, 2, "Transaction is failed");
                                MediaPlayer mp = MediaPlayer.create(DmtActivity.this, R.raw.failure_notification);
                                mp.setOnCompletionListener(MediaPlayer::release);
                                mp.start();
                            }
                        } else if (response.body().getData().getStatus().equalsIgnoreCase("QUEUED")) {
                            if (!response.body().getData().getTxnId().isEmpty()) {
                                interval(response.body().getData().getTxnId());
                            } else {
                                MyUtils.dialogShow(DmtActivity.this, 2, "Transaction is failed");
                                MediaPlayer mp = MediaPlayer.create(DmtActivity.this, R.raw.failure_notification);
                                mp.setOnCompletionListener(MediaPlayer::release);
                                mp.start();
                            }
                        } else if (response.body().getData().getStatus().equalsIgnoreCase("PENDING")) {
                            if (!response.body().getData().getTxnId().isEmpty()) {
                                interval(response.body().getData().getTxnId());
                            } else {
                                MyUtils.dialogShow(DmtActivity.this, 2, "Transaction is failed");
                                MediaPlayer mp = MediaPlayer.create(DmtActivity.this, R.raw.failure_notification);
                                mp.setOnCompletionListener(MediaPlayer::release);
                                mp.start();
                            }
                        } else {
                            MyUtils.dialogShow(DmtActivity.this, 2, "Transaction is failed");
                            MediaPlayer mp = MediaPlayer.create(DmtActivity.this, R.raw.failure_notification);
                            mp.setOnCompletionListener(MediaPlayer::release);
                            mp.start();
                        }
                    } else {
                        // A rejected request shows the first entry of the error list in a failure
                        // dialog.
                        MyUtils.dialogShow(DmtActivity.this, 2, "" + response.body().getError().get(0));
                        MediaPlayer mp = MediaPlayer.create(DmtActivity.this, R.raw.failure_notification);
                        mp.setOnCompletionListener(MediaPlayer::release);
                        mp.start();
                    }
                    MyUtils.exitDialog(progressDialog);
                } else {
                    // A non-2xx reply or an empty body shows only a toast.
                    Toast.makeText(DmtActivity.this, "server Not Respond", Toast.LENGTH_SHORT).show();
                }
                MyUtils.exitDialog(progressDialog);
            }

            @Override
            public void onFailure(Call<Dmt> call, Throwable t) {
                MyUtils.exitDialog(progressDialog);
                Toast.makeText(DmtActivity.this, "server Not Respond", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows a non-cancelable waiting dialog, then closes it after the delay and asks for the final
     * status of transaction Tx. The Handler is created on the calling thread, which is the main
     * thread in these callbacks, so the runnable runs there and may touch views.
     */
    void interval(String Tx) {

        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog1);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.retry_dialog_account_verify);
        dialog.show();
        Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                dialog.dismiss();
                finaldmtTxStatus(Tx);
            }
        };
        handler.postDelayed(r, 2 * 8 * 1000);// 16 second delay
    }

    /**
     * Final transfer status. A status of "true" plays the success sound. Anything else shows the
     * server message as a failure. A network failure closes the progress dialog and shows a toast.
     */
    void finaldmtTxStatus(String Tx) {
        // If the device is offline when the wait ends, the status is never fetched and the id is
        // not kept for a later try.
        if (!MyUtils.isConnected(this)) {
            Toast.makeText(this, "Internet Not working", Toast.LENGTH_SHORT).show();
            return;
        }
        MyUtils.showDialog(progressDialog);

        HashMap<String, String> param = new HashMap<>();
        // Only the transaction id is sent, together with the access key header.
        param.put("txn_id", Tx);
        HashMap<String, String> header = new HashMap<>();
        header.put("Access-Control-Allow-Headers", user.getUserAccessKey());

        Api.getService().checkTxStatusfinaldmt(header, param).enqueue(new Callback<CheckTxStatusDmt>() {
            @Override
            public void onResponse(Call<CheckTxStatusDmt> call, Response<CheckTxStatusDmt> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Both branches show getData().getMsg(), so the server text sets the wording.
                    // Type 1 goes with the success sound and type 2 with the failure sound.
                    if (response.body().getStatus().equals("true")) {
                        MyUtils.dialogShow(DmtActivity.this, 1, "" + response.body().getData().getMsg());
                        MediaPlayer mp = MediaPlayer.create(DmtActivity.this, R.raw.success_ding);
                        mp.setOnCompletionListener(MediaPlayer::release);
                        mp.start();
                    } else {
                        MyUtils.dialogShow(DmtActivity.this, 2, "" + response.body().getData().getMsg());
                        MediaPlayer mp = MediaPlayer.create(DmtActivity.this, R.raw.failure_notification);
                        mp.setOnCompletionListener(MediaPlayer::release);
                        mp.start();
                    }
                } else {
                    Toast.makeText(DmtActivity.this, "server Not Respond", Toast.LENGTH_SHORT).show();
                }
                MyUtils.exitDialog(progressDialog);
            }

            @Override
            public void onFailure(Call<CheckTxStatusDmt> call, Throwable t) {
                MyUtils.exitDialog(progressDialog);
                Toast.makeText(DmtActivity.this, "server Not Respond", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the add-beneficiary dialog at the width of the visible window and wires its bank
     * picker, account-check shortcut and back button. Submit validates the six fields and sends
     * them. A "true" reply closes this dialog and shows the server message in a result dialog; any
     * other status shows the message as a toast.
     */
    void AddBenealertDialog(View view) {
        Rect rectangle = new Rect();
        Window window = getWindow();
        // The visible display frame is the window area not covered by system decorations; its
        // width sizes the dialog below.
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        final AlertDialog.Builder builderSingle = new AlertDialog.Builder(this, R.style.CustomAlertDialog);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(view.getContext()).inflate(R.layout.dialog_benefiary, viewGroup, false);
        // A width factor of 1 gives the full width, e.g. a 1080-pixel frame gives a 1080 minimum.
        // The height factor 0.f gives a minimum of 0, so the height follows the content.
        dialogView.setMinimumWidth((int) (rectangle.width() * 1f));
        dialogView.setMinimumHeight((int) (rectangle.height() * 0.f));
        builderSingle.setView(dialogView);
        EditText send_name = dialogView.findViewById(R.id.edtBeneSendName);
        EditText bene_name = dialogView.findViewById(R.id.edtBenefiName);
        EditText bank_name = dialogView.findViewById(R.id.edtBeneOperator);
        EditText ifsc_name = dialogView.findViewById(R.id.edtBeneIfsc);
        EditText account_no = dialogView.findViewById(R.id.edtBeneAcountNo);
        EditText mob_no = dialogView.findViewById(R.id.edtBenMob);
        AlertDialog alertDialog = builderSingle.create();
        // The picker fills this dialog's bank and IFSC fields, not the main form's.
        dialogView.findViewById(R.id.edtBeneOperator).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bankList(bank_name, ifsc_name);
            }
        });
        // Opens the account check with the outer view and closes this dialog, discarding what was
        // typed here.
        dialogView.findViewById(R.id.btnAccountVefy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                AccountverifyDialog(view);
                alertDialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.back_press).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.btnAddNewBeneficery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This toast appears on each tap, before any check runs.
                Toast.makeText(DmtActivity.this, "On Process", Toast.LENGTH_SHORT).show();
                // Checks use untrimmed text and stop at the first empty field; the mobile number
                // is not run through MyUtils.isValidNumber here.
                if (send_name.getText().toString().isEmpty()) {
                    Toast.makeText(DmtActivity.this, "Please Enter Sender Name", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (bene_name.getText().toString().isEmpty()) {
                    Toast.makeText(DmtActivity.this, "Please Enter Beneficiary Name", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (bank_name.getText().toString().isEmpty()) {
                    Toast.makeText(DmtActivity.this, "Please Select bank Name", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (ifsc_name.getText().toString().isEmpty()) {
                    Toast.makeText(DmtActivity.this, "Please Enter IFSC Code", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (account_no.getText().toString().isEmpty()) {
                    Toast.makeText(DmtActivity.this, "Please Enter Account No", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (mob_no.getText().toString().isEmpty()) {
                    Toast.makeText(DmtActivity.this, "Please Enter Mobile", Toast.LENGTH_SHORT).show();
                    return;
                }
                String sender_name = send_name.getText().toString();
                String bene_Name = bene_name.getText().toString();
                String bnk_name = bank_name.getText().toString();
                String ifsc = ifsc_name.getText().toString();
                String acc_no = account_no.getText().toString();
                String mob_No = mob_no.getText().toString();

                if (!MyUtils.isConnected(DmtActivity.this)) {
                    Toast.makeText(DmtActivity.this, "Internet Not working", Toast.LENGTH_SHORT).show();
                    return;
                }
                MyUtils.showDialog(progressDialog);

                // The bank name is sent under the key From_Bank, next to the beneficiary and
                // sender names.
                HashMap<String, String> param = new HashMap<>();
                param.put("name", bene_Name);
                param.put("sender_name", sender_name);
                param.put("account_no", acc_no);
                param.put("ifsc_code", ifsc);
                param.put("From_Bank", bnk_name);
                param.put("mobile", mob_No);
                HashMap<String, String> header = new HashMap<>();
                header.put("Access-Control-Allow-Headers", user.getUserAccessKey());

                Api.getService().addBeneFeciary(header, param).enqueue(new Callback<AddBeneficiaryModel>() {
                    @Override
                    public void onResponse(Call<AddBeneficiaryModel> call, Response<AddBeneficiaryModel> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getStatus().equals("true")) {
                                // Closes the entry dialog before showing the result, so only the
                                // result dialog stays on screen until its close button is pressed.
                                alertDialog.dismiss();
                                final Dialog dialog = new Dialog(DmtActivity.this, R.style.Theme_Dialog1);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.successfully_fund_request_dialog);
                                LinearLayout lyFailed = dialog.findViewById(R.id.lyFailed);
                                TextView txtAmount = dialog.findViewById(R.id.txtHolderName11);
                                txtAmount.setText(response.body().getMsg());
                                Button btnCancle = (Button) dialog.findViewById(R.id.btnCancle);

                                btnCancle.setOnClickListener(v -> {
                                    dialog.dismiss();
                                });

                                dialog.show();
                            } else {
                                Toast.makeText(DmtActivity.this, response.body().getMsg() + "", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(DmtActivity.this, "Server Not respond", Toast.LENGTH_SHORT).show();
                        }
                        MyUtils.exitDialog(progressDialog);
                    }

                    @Override
                    public void onFailure(Call<AddBeneficiaryModel> call, Throwable t) {
                        Toast.makeText(DmtActivity.this, "Server Not respond", Toast.LENGTH_SHORT).show();
                        MyUtils.exitDialog(progressDialog);
                    }
                });
            }
        });
        alertDialog.show();
    }

    /**
     * Opens a non-cancelable account-check dialog with its own bank, IFSC and account fields; its
     * back arrow is the way out before a successful check. Submit validates the three fields and
     * passes this dialog to accountVerify, and accountStatus dismisses it on success.
     */
    void AccountverifyDialog(View view) {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_account_verify);
        ImageView btnBacks = dialog.findViewById(R.id.back_press);
        btnBacks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Shown before its fields are looked up; lookups on the Dialog work once setContentView
        // has run.
        dialog.show();
        EditText edtBank = dialog.findViewById(R.id.edtBankList1);

        EditText edtIfsc = dialog.findViewById(R.id.edtIfscCode1);

        EditText edtAccount = dialog.findViewById(R.id.edtACNumber1);

        // The bank field opens the picker for this dialog's own bank and IFSC fields.
        edtBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bankList(edtBank, edtIfsc);
            }
        });

        dialog.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The user id is encoded before validation, so it is built on each tap, even when
                // a field is empty.
                String encodedString;
                String SAMPLE_ENCRIPTION_KEY = user.getUserKey();
                byte[] encode = new Base64().encode(SAMPLE_ENCRIPTION_KEY.getBytes());
                encodedString = new String(encode);
                if (edtBank.getText().toString().trim().isEmpty()) {
                    Toast.makeText(DmtActivity.this, "Please Select Bank", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (edtIfsc.getText().toString().trim().isEmpty()) {
                    edtIfsc.setError("Please Enter IFSC Code");
                    return;
                }
                if (edtAccount.getText().toString().trim().isEmpty()) {
                    edtAccount.setError("Please Enter Account No");
                    return;
                }
                final String bankName = edtBank.getText().toString();
                final String ifscCode = edtIfsc.getText().toString();
                final String accountNumber = edtAccount.getText().toString();
                accountVerify(bankName, ifscCode, accountNumber, encodedString, dialog);
            }
        });
    }

    //empty related field
    void emptyField(EditText edtBankList, EditText edtIfscCode, EditText edtName, EditText edtACNumber, EditText edtFundAmount, EditText edtMobileNo) {
        // Clears the six main-form fields after a confirmed transfer; the chosen radio mode is
        // left as it is.
        edtBankList.setText("");
        edtIfscCode.setText("");
        edtName.setText("");
        edtACNumber.setText("");
        edtFundAmount.setText("");
        edtMobileNo.setText("");

    }

    /**
     * Copies the tapped beneficiary into the main form. The amount is not touched, so the user
     * still enters it before submitting.
     */
    @Override
    public void onItemClickReport(View childView, List<MobileVerifyDmt.Data> ss, int positionReport) {
        EditText edtBankList = findViewById(R.id.edtBankList);
        EditText edtIfscCode = findViewById(R.id.edtIfscCode);
        EditText edtName = findViewById(R.id.edtName);
        EditText edtACNumber = findViewById(R.id.edtACNumber);
        EditText edtMobileNo = findViewById(R.id.edtMobileNo);
        edtBankList.setText(ss.get(positionReport).getBankName());
        edtIfscCode.setText(ss.get(positionReport).getIfscCode());
        edtName.setText(ss.get(positionReport).getName());
        edtACNumber.setText(ss.get(positionReport).getAccountNo());
        edtMobileNo.setText(ss.get(positionReport).getMobile());
    }

    /**
     * First step of an account check: sends bank, IFSC, account number and the encoded user id.
     * Only a "true" status starts the wait in intervalAccount with the returned transaction id;
     * any other status just closes progress. The account-check dialog is passed along so it can be
     * closed once the check succeeds.
     */
    void accountVerify(String bankName, String ifscCode, String accountNumber, String encoded, Dialog dialog) {
        if (!MyUtils.isConnected(this)) {
            Toast.makeText(this, "Internet Not working", Toast.LENGTH_SHORT).show();
            return;
        }
        MyUtils.showDialog(progressDialog);
        HashMap<String, String> param = new HashMap<>();

        param.put("bank_name", bankName);
        param.put("ifsc_code", ifscCode);
        param.put("account_number", accountNumber);
        param.put("user_id", encoded);
        HashMap<String, String> header = new HashMap<>();
        header.put("Access-Control-Allow-Headers", user.getUserAccessKey());

        Api.getService().accountverify(param).enqueue(new Callback<Accountverify>() {
            @Override
            public void onResponse(Call<Accountverify> call, Response<Accountverify> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus().equals("true")) {
                        intervalAccount(response.body().getData().getTxnId(), bankName, accountNumber, ifscCode, dialog);
                    }
                } else {
                    Toast.makeText(DmtActivity.this, "server no respond", Toast.LENGTH_SHORT).show();
                }
                MyUtils.exitDialog(progressDialog);
            }

            @Override
            public void onFailure(Call<Accountverify> call, Throwable t) {
                Toast.makeText(DmtActivity.this, "Something is Wrong", Toast.LENGTH_SHORT).show();
                MyUtils.exitDialog(progressDialog);
            }
        });
    }

    /**
     * Same waiting pattern as interval, with a 10-second delay. dial is the account-check dialog,
     * kept open underneath and handed on to accountStatus.
     */
    void intervalAccount(String Tx, String bank, String account_no, String ifsc_code, Dialog dial) {

        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog1);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.retry_dialog_account_verify);
        dialog.show();
        Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                dialog.dismiss();
                accountStatus(Tx, bank, account_no, ifsc_code, dial);
            }
        };
        handler.postDelayed(r, 2 * 5 * 1000);// 10 second delay
    }

    /**
     * Second step of an account check. An empty Tx shows a retry toast and sends nothing. A "true"
     * reply shows the server message and holder name, copies bank, account, IFSC and holder name
     * into the main form through textFill, and closes the account-check dialog. Other statuses
     * show the message as a toast and keep that dialog open.
     */
    void accountStatus(String Tx, String bank, String account_no, String ifsc_code, Dialog dialog) {
        String encodedString;
        // Same Base64 user id as in processToDMT, built from the stored user key.
        String SAMPLE_ENCRIPTION_KEY = user.getUserKey();
        byte[] encode = new Base64().encode(SAMPLE_ENCRIPTION_KEY.getBytes());
        encodedString = new String(encode);
        HashMap<String, String> param = new HashMap<>();


        if (Tx.isEmpty()) {
            Toast.makeText(this, "Please Try Again", Toast.LENGTH_SHORT).show();
            return;
        }
        param.put("txn_id", Tx);
        HashMap<String, String> header = new HashMap<>();
        header.put("Access-Control-Allow-Headers", user.getUserAccessKey());

        param.put("user_id", encodedString);
        Api.getService().accounstatus(header, param).enqueue(new Callback<AccountStatus>() {
            @Override
            public void onResponse(Call<AccountStatus> call, Response<AccountStatus> response) {
                if (response.isSuccessful() && response.body() != null) {
                    response.body().getStatus();
                    if (response.body().getStatus().equals("true")) {
                        MyUtils.exitDialog(progressDialog);
                        final Dialog dial = new Dialog(DmtActivity.this, R.style.Theme_Dialog1);
                        dial.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dial.setCancelable(false);
                        dial.setContentView(R.layout.success_verify_account_dialog);
                        TextView txtHolderName = dial.findViewById(R.id.txtHolderName);
                        // Message and name are joined with the literal "name=" between them, e.g.
                        // message "OK" and name "A B" give "OKname=A B".
                        txtHolderName.setText(response.body().getData().getMsg() + "name=" + response.body().getData().getName());
                        textFill(bank, account_no, ifsc_code, response.body().getData().getName());
                        Button btnCancle = (Button) dial.findViewById(R.id.btnCancle);
                        btnCancle.setOnClickListener(v -> {
                            dial.dismiss();
                        });
                        dial.show();
                        // The check dialog closes only here; after a failure it stays, so the user
                        // can correct the fields and submit again.
                        dialog.dismiss();
                    } else {
                        Toast.makeText(DmtActivity.this, "" + response.body().getData().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                MyUtils.exitDialog(progressDialog);
            }

            @Override
            public void onFailure(Call<AccountStatus> call, Throwable t) {
                Toast.makeText(DmtActivity.this, "Please try Again", Toast.LENGTH_SHORT).show();
                MyUtils.exitDialog(progressDialog);
            }
        });
    }

    /**
     * Fills the main form with a verified account. The holder name returned by the server replaces
     * any typed name, and the mobile field keeps what it held.
     */
    void textFill(String bank, String account_no, String ifsc_code, String holder) {
        EditText edtBankList = findViewById(R.id.edtBankList);
        EditText edtIfscCode = findViewById(R.id.edtIfscCode);
        EditText edtName = findViewById(R.id.edtName);
        EditText edtACNumber = findViewById(R.id.edtACNumber);
        EditText edtMobileNo = findViewById(R.id.edtMobileNo);
        edtBankList.setText(bank);
        edtIfscCode.setText(ifsc_code);
        edtName.setText(holder);
        edtACNumber.setText(account_no);
    }

    /**
     * Checks the app status once when the screen opens. Any status other than "true" shows the
     * server message and then logs the user out; a failed or empty reply leaves the screen as it
     * is.
     */
    void appStatus() {
        HashMap<String, String> map = new HashMap<>();
        map.put("Access-Control-Allow-Headers", user.getUserAccessKey());
        Api.getService().appStatus(map).enqueue(new Callback<AppStatusModel>() {
            @Override
            public void onResponse(Call<AppStatusModel> call, Response<AppStatusModel> response) {
                if (response.isSuccessful() && response.body() != null) {

                    if (!response.body().getStatus().equals("true")) {
                        interval1(response.body().getMsg());
                    }
                }
            }

            // A network failure is ignored, so the screen stays usable without a status answer.
            @Override
            public void onFailure(Call<AppStatusModel> call, Throwable t) {

            }
        });
    }

    /**
     * Shows the app-status message in a dialog that cannot be closed, then after the delay closes
     * it and logs out.
     */
    void interval1(String msg) {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog1);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_app_status);
        TextView txtAppStatusMsg = dialog.findViewById(R.id.txtAppStatusMsg);
        txtAppStatusMsg.setText(msg);
        dialog.show();
        Handler handler = new Handler();
        final Runnable r = new Runnable() {
            public void run() {
                dialog.dismiss();
                appStatusfinist();
            }
        };
        handler.postDelayed(r, 2 * 3 * 1000);// 6 second delay
    }

    /**
     * Clears the logged-in flag before opening the login screen. finishAffinity then closes this
     * activity and those below it in the task with the same affinity, so back does not return
     * here.
     */
    void appStatusfinist() {
        user.setLoggedIn(false);
        startActivity(new Intent(DmtActivity.this, LoginActivity.class));
        finishAffinity();
    }

}
