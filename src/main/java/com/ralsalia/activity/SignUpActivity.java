/*
 * Collects a new user's registration details from fourteen form fields, checks them in a fixed
 * order and submits them to the sign-up endpoint through Retrofit. onCreate builds the views in
 * initView. There, the date field opens a picker through getDate, and the sign-up button gets a
 * SignUpClickListener built from every field plus a domain value. onInitViewClick takes those same
 * fields and that domain. It stops at the first failing check and otherwise posts a map of the
 * trimmed values. The ProgressDialog created in initView is shown before the request and dismissed
 * on every response and failure path.
 */
package com.ralsalia.activity;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralsalia.R;
import com.ralsalia.api.Api;
import com.ralsalia.models.UserSignupModel;
import com.ralsalia.utils.MyUtils;
import com.ralsalia.utils.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpActivity extends AppCompatActivity {
    ProgressDialog progressDialog;
    User user;
    private ArrayList<AnimationDrawable> animations = new ArrayList<>();
    DatePickerDialog.OnDateSetListener setListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        initView();
        callApi();
    }

    void initView() {
        progressDialog = new ProgressDialog(this);
        user=new User(this);
        EditText edtFistname = findViewById(R.id.edtFistname);
        EditText edtLastname = findViewById(R.id.edtLastname);
        EditText edtUsername = findViewById(R.id.edtUsername);
        EditText edtMobileNo = findViewById(R.id.edtMobileNo);
        EditText edtEmailId = findViewById(R.id.edt_Email);
        EditText edtAadhaarNo = findViewById(R.id.edtAadhaarNo);
        EditText edtPassword = findViewById(R.id.edtPassword);
        EditText edtConfirmPass = findViewById(R.id.edtConfirmPass);
        EditText edtPanNo = findViewById(R.id.edtPanNo);
        EditText edtDate = findViewById(R.id.edtDate);
        EditText edtAddress = findViewById(R.id.edtAddress);
        EditText edtState = findViewById(R.id.edtState);
        EditText edtPincode = findViewById(R.id.edtPincode);
        EditText edtCity = findViewById(R.id.edtCity);


        // Tapping the date field opens a picker. The clicked view itself is passed on so getDate
        // can write the chosen date back into that field.
        findViewById(R.id.edtDate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDate(v);
            }
        });




        // The listener gets the same fields, in the same order, as onInitViewClick's parameters,
        // plus the value that onInitViewClick puts in the request under the key domain.
        findViewById(R.id.btnSignUp).setOnClickListener(new SignUpClickListener(this, edtFistname, edtLastname, edtUsername, edtMobileNo, edtEmailId, edtAadhaarNo, edtPassword, edtConfirmPass, edtPanNo, edtDate, edtAddress, edtState, edtPincode, edtCity, "https://aeps.example"));
    }

    /**
     * Validates the form as one if/else-if chain, so only the first failing check shows a message
     * and nothing is sent. Every check uses trimmed text, so a field holding only spaces counts as
     * empty. Most failures set an inline error on the field, but a password mismatch shows a
     * Toast.
     */
    void onInitViewClick(EditText edtFistname, EditText edtLastname, EditText edtUsername, EditText edtMobileNo, EditText edtEmailId, EditText edtAadhaarNo, EditText edtPassword, EditText edtConfirmPass, EditText edtPanNo, EditText edtDate, EditText edtAddress, EditText edtState, EditText edtPincode, EditText edtCity, String domain, View view) {
                if (edtFistname.getText().toString().trim().isEmpty()) {
                    edtFistname.setError("Please Enter First Name");
                } else if (edtLastname.getText().toString().trim().isEmpty()) {
                    edtLastname.setError("Please Enter last name");
                } else if (edtUsername.getText().toString().trim().isEmpty()) {
                    edtUsername.setError("Please Enter user name");
                } else if (edtMobileNo.getText().toString().trim().isEmpty()) {
                    edtMobileNo.setError("Please Enter Mobile No.");
                } else if (!MyUtils.isValidNumber(edtMobileNo.getText().toString().trim())) {
                    edtMobileNo.setError("Please enter 10 digits Mobile No");
                } else if (edtEmailId.getText().toString().trim().isEmpty()) {
                    edtEmailId.setError("Please Enter Email Id");
                } else if (!MyUtils.isValidEmail(edtEmailId.getText().toString().trim())) {
                    edtEmailId.setError("Please enter valid email id");
                } else if (edtAadhaarNo.getText().toString().trim().isEmpty()) {
                    edtAadhaarNo.setError("Please Enter Aadhaar card Number");
                } else if (edtPassword.getText().toString().trim().isEmpty()) {
                    edtPassword.setError("please Enter Password");
                } else if (edtConfirmPass.getText().toString().trim().isEmpty()) {
                    edtConfirmPass.setError("Please Enter confirm password");
                } else if (!edtPassword.getText().toString().trim().equals(edtConfirmPass.getText().toString().trim())) {
                    Toast.makeText(SignUpActivity.this, "Please Enter same Password and ConfirmPassword", Toast.LENGTH_SHORT).show();
                } else if (edtPanNo.getText().toString().trim().isEmpty()) {
                    edtPanNo.setError("Please Enter Pan Card No");
                } else if (edtDate.getText().toString().trim().isEmpty()) {
                    edtDate.setError("Please Enter DOB ");
                } else if (edtAddress.getText().toString().trim().isEmpty()) {
                    edtAddress.setError("Please Enter address");
                } else if (edtState.getText().toString().trim().isEmpty()) {
                    edtState.setError("Please Enter State");
                } else if (edtPincode.getText().toString().trim().isEmpty()) {
                    edtPincode.setError("Please enter pincode ");
                } else if (edtCity.getText().toString().trim().isEmpty()) {
                    edtCity.setError("Please Enter city");
                } else {
                    String fist_name = edtFistname.getText().toString().trim();
                    String last_name = edtLastname.getText().toString().trim();
                    String user_name = edtUsername.getText().toString().trim();
                    String mobile_no = edtMobileNo.getText().toString().trim();
                    String email_id = edtEmailId.getText().toString().trim();
                    String aadhar_no = edtAadhaarNo.getText().toString().trim();
                    String pass = edtPassword.getText().toString().trim();
                    String con_pass = edtConfirmPass.getText().toString().trim();
                    String pan_card_no = edtPanNo.getText().toString().trim();
                    String dob = edtDate.getText().toString().trim();
                    String address = edtAddress.getText().toString().trim();
                    String state = edtState.getText().toString().trim();
                    String pin_code = edtPincode.getText().toString().trim();
                    String city_name = edtCity.getText().toString().trim();

                    MyUtils.showDialog(progressDialog);

                    // Keys are the parameter names sent to the sign-up endpoint. Both the password
                    // and its confirmation are sent, and domain comes from the method argument
                    // rather than from a form field.
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("first_name", fist_name);
                    hashMap.put("last_name", last_name);
                    hashMap.put("user_name", user_name);
                    hashMap.put("mobile", mobile_no);
                    hashMap.put("email", email_id);
                    hashMap.put("aadhar_no", aadhar_no);
                    hashMap.put("pass", pass);
                    hashMap.put("con_pass", con_pass);
                    hashMap.put("pan_no", pan_card_no);
                    hashMap.put("dob", dob);
                    hashMap.put("address", address);
                    hashMap.put("state", state);
                    hashMap.put("pin_code", pin_code);
                    hashMap.put("city", city_name);
                    hashMap.put("domain",domain);

                    MyUtils.showDialog(progressDialog);
                    // The call runs asynchronously. Retrofit on Android delivers these callbacks
                    // on the main thread, so they can show Toasts and finish the activity
                    // directly.
                    Api.getService().usersigup(hashMap).enqueue(new Callback<UserSignupModel>() {
                        @Override
                        public void onResponse(Call<UserSignupModel> call, Response<UserSignupModel> response) {
                            // A body is required as well as a 2xx code. Any other response
                            // dismisses the dialog and shows a generic server message.
                            if (response.isSuccessful() && response.body() != null) {
                                MyUtils.exitDialog(progressDialog);
                                // The status field is compared as the string "true", and both
                                // branches show only the first entry of the message list. On
                                // success the activity closes. A rejection keeps the form open and
                                // shows a longer Toast.
                                if (response.body().getStatus().equals("true")) {
                                    Toast.makeText(SignUpActivity.this, "" + response.body().getMsg().get(0), Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    Toast.makeText(SignUpActivity.this, "" + response.body().getMsg().get(0), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                MyUtils.exitDialog(progressDialog);
                                Toast.makeText(SignUpActivity.this, "Server not found", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<UserSignupModel> call, Throwable t) {
                            // Network errors and bodies that cannot be converted end here. The
                            // dialog is dismissed so the form can be used again.
                            MyUtils.exitDialog(progressDialog);
                            Toast.makeText(SignUpActivity.this, "Invalid Server Response....", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
    }

    private void callApi() {
    }


    /**
     * Opens a date picker preset to today. The view argument is the field that receives the
     * result, and it is written only if it is an EditText.
     */
    public void getDate(View view) {
        final Calendar calendar = Calendar.getInstance();

        // Copies the picked year, month and day into the Calendar, then formats it. monthOfYear is
        // zero-based like Calendar.MONTH, so it is stored as is, and MM prints it one-based:
        // monthOfYear 2 shows as 03.
        final DatePickerDialog.OnDateSetListener datePicker = (view1, year, monthOfYear, dayOfMonth) -> {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // In SimpleDateFormat a three-letter year pattern prints the full year, so the text
            // reads year/month/day with a two-digit month and day.
            String dateFormats = "yyy/MM/dd";
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormats, Locale.US);
            if (view instanceof EditText) {
                ((EditText) view).setText(sdf.format(calendar.getTime()));
            }
        };

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                datePicker, calendar.get(Calendar.YEAR) ,
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        // The maximum is one second before now, so today stays selectable but no future day can be
        // picked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }
}
