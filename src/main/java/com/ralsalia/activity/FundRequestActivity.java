/*
 * Collects a fund request form and posts it as one multipart request. The form has a source bank
 * with its IFSC, a destination bank, a payment mode, a transaction number and date, an amount, a
 * remark and an optional payment-proof image. The two bank fields are filled from server lists
 * shown in searchable spinner dialogs, and each pick stores the chosen bank's id in fromBank_id or
 * toBank_id, which submit reads later. The proof image arrives through onActivityResult into
 * USER_IMAGE, and submit attaches it only when set. The source-bank load and the submit call both
 * drive the shared progressDialog while their request runs.
 */
package com.ralsalia.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.gson.JsonObject;
import com.ralsalia.R;
import com.ralsalia.api.Api;
import com.ralsalia.customspinnerclickcncash.OnSpinerItemClick;
import com.ralsalia.customspinnerclickcncash.SpinnerDialog;
import com.ralsalia.models.ExpressDmtBankList;
import com.ralsalia.models.ToBankListModel;
import com.ralsalia.utils.Convert;
import com.ralsalia.utils.FilePickUtils;
import com.ralsalia.utils.MyUtils;
import com.ralsalia.utils.Rt;
import com.ralsalia.utils.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FundRequestActivity extends AppCompatActivity {


    ImageView img;
    /**
     * Request code for the gallery pick; onActivityResult acts only on results that carry this
     * code.
     */
    private static final int PIC_IMAGE = 1;

    /**
     * Request code handed to requestPermissions in checkAndRequestPermissions.
     */
    private static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 103;
    /**
     * Uri of the chosen proof image; it stays null until a pick passes the checks in
     * onActivityResult, and submit adds the file part only when it is non-null.
     */
    Uri USER_IMAGE;
    /**
     * One dialog shared by the source-bank load and submit, so each callback path closes it with
     * MyUtils.exitDialog.
     */
    ProgressDialog progressDialog;
    User user;

    /**
     * Server ids of the picked banks, set only by the spinner listeners in setBankList and
     * setToBankList; they stay null until a pick is made, and submit sends whatever they hold.
     */
    String fromBank_id, toBank_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_request);
        // Keeps the keyboard hidden when the screen opens, and pans instead of resizing when it
        // does appear, so the long form keeps its layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        initView();

    }

    void initView() {
        // User supplies the access key that submit and tobanklist put in their request headers.
        user = new User(this);
        progressDialog = new ProgressDialog(this);
        EditText edtBankList = findViewById(R.id.edtBankList);
        EditText edtIfscCode = findViewById(R.id.edtIfscCode);
        EditText edtTobankName = findViewById(R.id.edtTobankName);
        EditText edtPaymentmode = findViewById(R.id.edtPaymentmode);
        EditText edtTxNumber = findViewById(R.id.edtTxNumber);
        EditText edtDate = findViewById(R.id.edtTxnDate);
        EditText edtFundAmount = findViewById(R.id.edtFundAmount);
        EditText edtRemark = findViewById(R.id.edtRemark);

        Button btnImageBrowse = findViewById(R.id.btnBrowse);
        Button btnsubmit = findViewById(R.id.btnSubmit);
        img = findViewById(R.id.imgPeymentProof);


        findViewById(R.id.back_press1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Tapping the bank field opens the source-bank picker, which fills both this field and the
        // IFSC field.
        edtBankList.setOnClickListener(v -> {
            bankList(edtBankList, edtIfscCode);
        });

        edtTobankName.setOnClickListener(v -> {
            tobanklist(edtTobankName);
        });
        edtPaymentmode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPaymentMode(FundRequestActivity.this, edtPaymentmode);
            }
        });

        btnImageBrowse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage(PIC_IMAGE);

            }
        });


        edtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDate(v);
            }
        });


        // Checks each text field in turn and stops at the first empty one with a toast, so one tap
        // shows at most one message. Only emptiness is tested, not format or amount range, and the
        // image is optional.
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyUtils.isConnected(FundRequestActivity.this)) {
                    Toast.makeText(FundRequestActivity.this, "Internet Not working", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (edtBankList.getText().toString().isEmpty()) {
                    Toast.makeText(FundRequestActivity.this, "Please select Bank", Toast.LENGTH_SHORT).show();
                    return;

                }

                if (edtIfscCode.getText().toString().isEmpty()) {
                    Toast.makeText(FundRequestActivity.this, "Please Enter Ifsc code", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (edtTobankName.getText().toString().isEmpty()) {
                    Toast.makeText(FundRequestActivity.this, "Please Select Bank", Toast.LENGTH_SHORT).show();
                    return;

                }

                if (edtPaymentmode.getText().toString().isEmpty()) {
                    Toast.makeText(FundRequestActivity.this, "Please Select Payment Mode", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (edtTxNumber.getText().toString().isEmpty()) {
                    Toast.makeText(FundRequestActivity.this, "Please Enter Txn Number", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (edtDate.getText().toString().isEmpty()) {
                    Toast.makeText(FundRequestActivity.this, "Please Select date", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (edtFundAmount.getText().toString().isEmpty()) {
                    Toast.makeText(FundRequestActivity.this, "Please Fund Amount", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (edtRemark.getText().toString().isEmpty()) {
                    Toast.makeText(FundRequestActivity.this, "Please Enter Remark", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The bank ids come from the spinner picks, not from the visible text. Emptiness
                // was tested on untrimmed text, so a field holding only spaces passes the checks
                // and is sent trimmed to an empty string.
                String lFromBank_id = fromBank_id;
                String lToBank_id = toBank_id;
                String lifsc = edtIfscCode.getText().toString().trim();
                String lpkg_mode = edtPaymentmode.getText().toString().trim();
                String ltxn_number = edtTxNumber.getText().toString().trim();
                String lfund_amount = edtFundAmount.getText().toString().trim();
                String lremark = edtRemark.getText().toString().trim();

                List<MultipartBody.Part> parts = new ArrayList<>();

                // The proof goes under the part name payment_proof; with no image, parts stays
                // empty and only the form fields are sent.
                if (USER_IMAGE != null) {
                    parts.add(Rt.prepareFilePart(FundRequestActivity.this, "payment_proof", USER_IMAGE));
                }
                Map<String, String> headerPart = new HashMap<>();
                // The user's access key is sent under the header name
                // Access-Control-Allow-Headers, the same header that tobanklist builds.
                headerPart.put("Access-Control-Allow-Headers", user.getUserAccessKey());

                // Each value becomes its own RequestBody keyed by the server's field name; the
                // date is sent as getDate formatted it, MM/dd/yyyy.
                HashMap<String, RequestBody> requestBodyHashMap = new HashMap<>();
                requestBodyHashMap.put("From_Bank", FilePickUtils.toRequestBody(lFromBank_id));
                requestBodyHashMap.put("To_Bank_Id", FilePickUtils.toRequestBody(lToBank_id));
                requestBodyHashMap.put("ifsc", FilePickUtils.toRequestBody(lifsc));
                requestBodyHashMap.put("Payment_Mode", FilePickUtils.toRequestBody(lpkg_mode));
                requestBodyHashMap.put("Txn_date", FilePickUtils.toRequestBody(edtDate.getText().toString().trim()));
                requestBodyHashMap.put("Txn_number", FilePickUtils.toRequestBody(ltxn_number));
                requestBodyHashMap.put("Fund_Amount", FilePickUtils.toRequestBody(lfund_amount));
                requestBodyHashMap.put("Remark", FilePickUtils.toRequestBody(lremark));

                if (!MyUtils.isConnected(FundRequestActivity.this)) {
                    Toast.makeText(FundRequestActivity.this, "Internet Not working", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Every path in the callbacks below closes this dialog again.
                MyUtils.showDialog(progressDialog);

                Api.getService().fundRequest(headerPart, requestBodyHashMap, parts).enqueue(new Callback<JsonObject>() {


                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.isSuccessful() && response.body() != null) {

                            JsonObject jsonObject = response.body();


                            // Success needs a status field whose string is "true" in any letter
                            // case. A body without it, or with another value, shows nothing, but
                            // the progress dialog is still closed.
                            if (jsonObject.get("status") != null && jsonObject.get("status").getAsString().equalsIgnoreCase("true")) {
                                // The success dialog cannot be cancelled by back or outside taps,
                                // only by its button, and it shows the server's msg text.
                                Dialog dialog = new Dialog(FundRequestActivity.this, R.style.Theme_Dialog1);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setCancelable(false);
                                dialog.setContentView(R.layout.successfully_fund_request_dialog);
                                LinearLayout lyFailed = dialog.findViewById(R.id.lyFailed);

                                TextView txtHolderName11 = dialog.findViewById(R.id.txtHolderName11);
                                txtHolderName11.setText(jsonObject.get("msg").getAsString());

                                Button btnCancle = dialog.findViewById(R.id.btnCancle);
                                btnCancle.setOnClickListener(v -> {
                                    dialog.dismiss();
                                });
                                dialog.show();


                            }
                            MyUtils.exitDialog(progressDialog);
                        } else {
                            // Reached for a non-2xx response or an empty body.
                            Toast.makeText(FundRequestActivity.this, "Server No Respond1111", Toast.LENGTH_SHORT).show();

                        }
                        MyUtils.exitDialog(progressDialog);
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Retrofit calls this for network errors or a body that cannot be
                        // converted to JsonObject.
                        Toast.makeText(FundRequestActivity.this, "Server not Respond", Toast.LENGTH_SHORT).show();
                        MyUtils.exitDialog(progressDialog);

                    }
                });


            }
        });


    }

    void imptyField() {
    }


    /**
     * Fetches the source banks without any header and opens the picker only when status equals
     * "true" exactly. This test is case-sensitive, unlike submit's. Any other status just closes
     * the progress dialog, and a failed call closes it with no message.
     */
    void bankList(EditText etbank, EditText etIfsc) {

        if (!MyUtils.isConnected(FundRequestActivity.this)) {
            Toast.makeText(FundRequestActivity.this, "Internet Not working", Toast.LENGTH_SHORT).show();
            return;
        }
        MyUtils.showDialog(progressDialog);
        Api.getService().bankList().enqueue(new Callback<ExpressDmtBankList>() {
            @Override
            public void onResponse(Call<ExpressDmtBankList> call, Response<ExpressDmtBankList> response) {
                if (response.isSuccessful() && response.body() != null) {

                    if (response.body().getStatus().equals("true")) {
                        List<ExpressDmtBankList.BankList> bankList = response.body().getData();
                        setBankList(bankList, FundRequestActivity.this, etbank, etIfsc);
                    }

                    MyUtils.exitDialog(progressDialog);
                } else {
                    Toast.makeText(FundRequestActivity.this, "Server No Respond", Toast.LENGTH_SHORT).show();
                }
                MyUtils.exitDialog(progressDialog);

            }

            @Override
            public void onFailure(Call<ExpressDmtBankList> call, Throwable t) {
                MyUtils.exitDialog(progressDialog);

            }
        });

    }

    /**
     * Copies the bank names in the same order as data, so the position the listener gets indexes
     * straight back into data; a pick at position 2 reads data.get(2)'s IFSC code and id.
     */
    void setBankList(List<ExpressDmtBankList.BankList> data, Activity activity, EditText txtBank, EditText txtifsc) {
        ArrayList<String> strings = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            String name = data.get(i).getBankName();
            strings.add(name.toString());
        }

        SpinnerDialog spinnerDialog = new SpinnerDialog(activity, strings, "Select Bank");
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
                // A pick overwrites any IFSC typed by hand with the bank's own code, and it stores
                // the id that submit sends as From_Bank.
                txtBank.setText(item);
                txtifsc.setText(data.get(position).getIfscCode());
                fromBank_id = data.get(position).getId();
            }
        });
    }


    /**
     * Fetches the destination banks with the access-key header and shows no progress dialog. A
     * status other than "true" toasts the server's msg, and an unsuccessful response or a failed
     * call does nothing.
     */
    void tobanklist(EditText txtBank) {
        if (!MyUtils.isConnected(FundRequestActivity.this)) {
            Toast.makeText(FundRequestActivity.this, "Internet Not working", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> headerPart = new HashMap<>();
        headerPart.put("Access-Control-Allow-Headers", user.getUserAccessKey());
        Api.getService().getWhitelebelbankList(headerPart).enqueue(new Callback<ToBankListModel>() {
            @Override
            public void onResponse(Call<ToBankListModel> call, Response<ToBankListModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getStatus().equals("true")) {
                        List<ToBankListModel.Data> bankList = response.body().getData();
                        setToBankList(bankList, FundRequestActivity.this, txtBank);
                    } else {
                        Toast.makeText(FundRequestActivity.this, response.body().getMsg() + "", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ToBankListModel> call, Throwable t) {
            }
        });
    }

    /**
     * Builds the list the same way as setBankList, but a pick sets only the bank name and
     * toBank_id.
     */
    void setToBankList(List<ToBankListModel.Data> data, Activity activity, EditText txtBank) {
        ArrayList<String> strings = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            String name = data.get(i).getBankName();
            strings.add(name.toString());
        }

        SpinnerDialog spinnerDialog = new SpinnerDialog(activity, strings, "Select To Bank");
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
                txtBank.setText(item);
                toBank_id = data.get(position).getId();
            }
        });
    }


    /**
     * Offers a fixed list of three modes; the chosen text itself is what submit sends as
     * Payment_Mode.
     */
    void setPaymentMode(Activity activity, EditText txtPaymentMode) {
        ArrayList<String> strings = new ArrayList<>();
        strings.add("IMPS");
        strings.add("NEFT");
        strings.add("RTGS");

        SpinnerDialog spinnerDialog = new SpinnerDialog(activity, strings, "Select Payment Mode");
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
                // Only the text is stored; no id is kept for the payment mode.
                txtPaymentMode.setText(item);
            }
        });

    }


    /**
     * Opens the gallery only when no permission is missing. If checkAndRequestPermissions has to
     * ask, no picker opens, and the user taps Browse again after granting.
     */
    public void pickImage(int requestCode) {
        if (!checkAndRequestPermissions(false, true)) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, requestCode);
        }
    }


    /**
     * Returns true when it had to request at least one permission, and false when all checked ones
     * are already granted. Location is added only when the first flag is set, and pickImage passes
     * false, so a denied storage permission gives a list of one, requested with code 103.
     */
    private boolean checkAndRequestPermissions(boolean locationPermissionCheck, boolean storagePermissionCheck) {
        int fineLocation = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        int coarseLocation = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        int storage = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (storagePermissionCheck) {
            if (storage != PackageManager.PERMISSION_GRANTED)
                listPermissionsNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (locationPermissionCheck) {
            if (fineLocation != PackageManager.PERMISSION_GRANTED)
                listPermissionsNeeded.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
            if (coarseLocation != PackageManager.PERMISSION_GRANTED)
                listPermissionsNeeded.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, Convert.toArray(listPermissionsNeeded), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return true;
        }
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only PIC_IMAGE is handled; any other request code passes through with no action.
        switch (requestCode) {

            case PIC_IMAGE:
                if (resultCode == RESULT_OK
                        && data != null) {

                    // A result without a data Uri is dropped silently, with no toast.
                    if (data.getData() != null) {
                        Uri uri = data.getData();
                        // A Uri that MyUtils.isDownloadsDocument flags is rejected with two
                        // toasts, and USER_IMAGE keeps its earlier value.
                        if (MyUtils.isDownloadsDocument(uri)) {
                            showToast("Please Select Valid Image Again.");
                            MyUtils.showToast(this, "Please Select image");
                            return;
                        }
                        USER_IMAGE = uri;
                        setImageInView(uri, img);
                    }

                } else {
                    // Reached on cancel or when no intent came back.
                    showToast("No Image Selected");

                }
                break;
        }
    }

    private void setImageInView(Uri uri, ImageView iv) {
        // Clearing to null first makes the ImageView reload even when the same Uri is set again,
        // since setImageURI skips a Uri equal to its current one.
        iv.setImageURI(null);
        iv.setImageURI(uri);
    }

    void showInvalid() {
        showToast("Invalid Server Response....");
    }

    void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }


    /**
     * Opens a date picker that starts at today and writes the chosen date into the tapped view.
     * The picker's month index is zero-based, like Calendar.MONTH, so it is stored without
     * adjustment before formatting.
     */
    public void getDate(View v) {
        final Calendar myCalendar = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener date = (view, year, monthOfYear, dayOfMonth) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // Month and day are zero-padded to two digits, and the year has four, in Latin digits
            // and the Gregorian year (Locale.US), as the portal reads them.
            String myFormat = "MM/dd/yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
            // The click handler passes the date field itself as v, so the formatted text lands in
            // that field.
            if (v instanceof EditText) {
                ((EditText) v).setText(sdf.format(myCalendar.getTime()));
            }
        };

        DatePickerDialog dialog = new DatePickerDialog(FundRequestActivity.this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));
        // The limit is one second before now, so today stays selectable while future days are
        // blocked.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        dialog.show();

    }
}
