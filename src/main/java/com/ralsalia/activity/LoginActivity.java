/*
 * Handles the login screen: password sign-in, then a profile fetch, then an OTP check before the
 * user lands on the home screen, plus a forgot-password request. The chain is strictly ordered.
 * login stores the access key returned by the server, getProfileData sends that key back to load
 * the profile, and OTPVerifyDialog needs the profile response for the user id and mobile number.
 * Only after the OTP is accepted does setDataSharedPreference copy the profile into User and mark
 * the session as logged in. All network calls share one non-cancelable progress dialog.
 */
package com.ralsalia.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ralsalia.HomeActivity;
import com.ralsalia.R;
import com.ralsalia.api.Api;
import com.ralsalia.models.ForgetPasswodModel;
import com.ralsalia.models.Login;
import com.ralsalia.models.OTPVerifyModel;
import com.ralsalia.models.UserProfile;
import com.ralsalia.otherutils.TransitionActivity;
import com.ralsalia.utils.MyUtils;
import com.ralsalia.utils.User;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {
    Dialog dialog;

    ProgressDialog progressDialog;
    User user;

    int clickcount = 0;

    /**
     * Holds the background animations so onResume and onPause can start and stop them in step with
     * the screen's visibility.
     */
    private final ArrayList<AnimationDrawable> animations = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Keeps the keyboard closed on entry and pans the window instead of resizing it, so the
        // animated background keeps its size when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        user = new User(this);

        progressDialog = new ProgressDialog(this);
        // The progress dialog cannot be cancelled, so the user cannot fire a second request while
        // one is pending; only the callbacks close it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        RelativeLayout layoutBg = findViewById(R.id.img_first);

        findViewById(R.id.btn_sign_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, SignUpActivity.class);
                startActivity(intent);
                TransitionActivity.fade(LoginActivity.this);
            }
        });

        // The clicked button view is passed through the login chain so the OTP dialog can later
        // inflate with its context.
        findViewById(R.id.btn_login).setOnClickListener(this::login);

        findViewById(R.id.btn_forgotPass).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forgetPassword();
            }
        });

        setAnimationDrawable(layoutBg);

    }

    private void setAnimationDrawable(RelativeLayout llBackground) {
        // The layout's background must be an AnimationDrawable, otherwise this cast throws; the
        // fade durations smooth the switch between frames.
        AnimationDrawable animationDrawable = (AnimationDrawable) llBackground.getBackground();
        animationDrawable.setEnterFadeDuration(3000);
        animationDrawable.setExitFadeDuration(2000);
        animations.add(animationDrawable);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The running check avoids restarting an animation that is already playing when the screen
        // resumes.
        for (AnimationDrawable animationDrawable : animations) {
            if (animationDrawable != null && !animationDrawable.isRunning())
                animationDrawable.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        for (AnimationDrawable animationDrawable : animations) {
            if (animationDrawable != null && animationDrawable.isRunning())
                animationDrawable.stop();
        }
    }

    void login(View view) {
        EditText edt_username = findViewById(R.id.edt_username);
        EditText edt_pass = findViewById(R.id.edt_pass);

        // Both inputs are trimmed, so input made only of spaces counts as empty and is rejected
        // below.
        String username = edt_username.getText().toString().trim();
        String password = edt_pass.getText().toString().trim();

        // Connectivity is checked before validation, so an offline user sees the toast even with
        // empty fields.
        if (!MyUtils.isConnected(getApplication())) {
            Toast.makeText(getApplication(), "Internet Not working", Toast.LENGTH_SHORT).show();
        } else {
            if (username.isEmpty()) {
                edt_username.setError("Enter Username");
            } else if (password.isEmpty()) {
                edt_pass.setError("Enter Password Number");
            } else {
                HashMap<String, String> map = new HashMap<>();
                map.put("username", username);
                map.put("password", password);

                // The dialog opened here stays up across the profile request and is only closed by
                // getProfileData's callback or by a failure path in this method.
                MyUtils.showDialog(progressDialog);
                Api.getService().login(map).enqueue(new Callback<Login>() {
                    @Override
                    public void onResponse(Call<Login> call, Response<Login> response) {
                        if (response.isSuccessful() && response.body() != null) {

                            if (response.body().getStatus().equals("true")) {

                                Toast.makeText(LoginActivity.this, "success", Toast.LENGTH_SHORT).show();

                                // The returned token must be stored before getProfileData runs,
                                // because that request reads it back from User as its header.
                                user.setUserAccessKey(response.body().getData().getData());

                                // No toast-free exit here: the progress dialog stays open until
                                // the profile request finishes.
                                getProfileData(view);

                            } else {
                                MyUtils.exitDialog(progressDialog);
                                Toast.makeText(LoginActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            MyUtils.exitDialog(progressDialog);
                        }


                    }

                    @Override
                    public void onFailure(Call<Login> call, Throwable t) {
                        MyUtils.exitDialog(progressDialog);
                        Toast.makeText(LoginActivity.this, "error", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

    }

    /**
     * Loads the profile with the stored access key; on success it opens the OTP dialog, and in
     * every case it closes the progress dialog.
     */
    void getProfileData(View view) {
        HashMap<String, String> map = new HashMap<>();
        map.put("Access-Control-Allow-Headers", user.getUserAccessKey());


        Api.getService().getProfile(map).enqueue(new Callback<UserProfile>() {
            @Override
            public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {

                if (response.isSuccessful() && response.body() != null) {

                    if (response.body().getStatus().equals("true")) {
                        OTPVerifyDialog(view, response);
                    } else {
                        MyUtils.exitDialog(progressDialog);
                        Toast.makeText(LoginActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A failed HTTP reply is reported as a bad token, since the key was the only
                    // thing sent.
                    Toast.makeText(LoginActivity.this, "Wrong Token", Toast.LENGTH_SHORT).show();
                }
                // Runs after the OTP dialog is opened too, so the progress dialog closes behind
                // it.
                MyUtils.exitDialog(progressDialog);
            }

            @Override
            public void onFailure(Call<UserProfile> call, Throwable t) {
                MyUtils.exitDialog(progressDialog);
            }
        });
    }

    /**
     * Builds the OTP dialog from the profile reply; the mobile number shown and the user id sent
     * both come from that reply's body.
     */
    void OTPVerifyDialog(View view, Response<UserProfile> profileResponse) {
        Rect displayRectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        AlertDialog.Builder alert = new AlertDialog.Builder(this, R.style.Theme_Dialog5);

        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(view.getContext()).inflate(R.layout.otp_verify_dialog, viewGroup, false);
        // The minimum width matches the full visible frame width, so the dialog spans the screen;
        // the 0f height factor sets no minimum height.
        dialogView.setMinimumWidth((int) (displayRectangle.width() * 1f));
        dialogView.setMinimumHeight((int) (displayRectangle.height() * 0f));

        alert.setView(dialogView);
        AlertDialog alertDialog = alert.create();

        TextView txtShow = dialogView.findViewById(R.id.txtOtpVerifyText);
        Button btnVerify = dialogView.findViewById(R.id.btnVerifyOtp);
        EditText edtOTP = dialogView.findViewById(R.id.edtOTP);

        // The prefix before the number is exactly 41 characters, including the double space, which
        // getColoredString expects when it colors from index 41.
        txtShow.setText(getColoredString("You will get OTP via SMS  on Your Mobile " + profileResponse.body().getData().getData().getMobile()));


        dialogView.findViewById(R.id.back_press).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String edtOTPString = edtOTP.getText().toString().trim();

                // Emptiness is checked on the trimmed text, while the untrimmed text is what goes
                // into the request.
                if (edtOTPString.isEmpty()) {
                    Toast.makeText(LoginActivity.this, "Please Enter OTP", Toast.LENGTH_SHORT).show();
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("user_id", profileResponse.body().getData().getData().getId());
                    map.put("otp", edtOTP.getText().toString());
                    MyUtils.showDialog(progressDialog);

                    Api.getService().otpVerify(map).enqueue(new Callback<OTPVerifyModel>() {
                        @Override
                        public void onResponse(Call<OTPVerifyModel> call, Response<OTPVerifyModel> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                if (response.body().getStatus().equals("true")) {

                                    // Profile data is saved only after the OTP is accepted, so the
                                    // logged-in flag is never set for an unverified login.
                                    setDataSharedPreference(profileResponse);

                                    LoginActivity.this.finish();

                                    Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
                                    startActivity(intent);
                                    TransitionActivity.fade(LoginActivity.this);
                                    alertDialog.dismiss();

                                    // finishAffinity also closes any activities beneath this one
                                    // in the task, so pressing back from the home screen does not
                                    // return to login.
                                    LoginActivity.this.finishAffinity();
                                } else {
                                    Toast.makeText(LoginActivity.this, "" + response.body().getMsg().get(0), Toast.LENGTH_SHORT).show();
                                }
                            }
                            // Closes the progress dialog for every response; a rejected OTP leaves
                            // the dialog open so the user can try again.
                            MyUtils.exitDialog(progressDialog);
                        }

                        @Override
                        public void onFailure(Call<OTPVerifyModel> call, Throwable t) {
                            MyUtils.exitDialog(progressDialog);
                        }
                    });
                }
            }
        });
        alertDialog.show();
    }

    // Colors the mobile number that follows the fixed 41-char OTP prefix
    public static Spannable getColoredString(CharSequence text) {
        Spannable spannable = new SpannableStringBuilder(text);
        // Colors from index 41 to the end; with the 41-character prefix used above, only the
        // mobile number turns blue, and shorter text makes setSpan throw.
        spannable.setSpan(new ForegroundColorSpan(Color.BLUE), 41, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Copies the profile fields into a fresh User object and sets the logged-in flag first; all
     * values come from the profile response that was passed to the OTP dialog.
     */
    void setDataSharedPreference(Response<UserProfile> response) {
        User user = new User(this);
        user.setLoggedIn(true);
        user.setWalletBalance(response.body().getData().getData().getWalletBalance());
        user.setMainBalance(response.body().getData().getData().getMainWallet());

        user.setName(response.body().getData().getData().getName());
        user.setUserName(response.body().getData().getData().getUsername());
        user.setUserEmail(response.body().getData().getData().getEmail());
        user.setUserAddress(response.body().getData().getData().getAddress());
        user.setState(response.body().getData().getData().getState());
        user.setCity(response.body().getData().getData().getCity());
        user.setPin(response.body().getData().getData().getPinCode());
        user.setUserKey(response.body().getData().getData().getUserKey());
        user.setUserId(response.body().getData().getData().getId());
        user.setUSERProfile(response.body().getData().getData().getProfile());
        user.setOTP(response.body().getData().getData().getOtpNum());
        user.setUserMob(response.body().getData().getData().getMobile());
    }

    void forgetPassword() {
        // Resets the counter each time the forgot-password dialog opens.
        clickcount = 0;

        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog cannot be dismissed by back or outside taps; only Cancel or a valid submit
        // closes it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_forgetpassword);

        dialog.show();

        EditText edtMobil = dialog.findViewById(R.id.edtMobileNo);
        Button btnSubmit = dialog.findViewById(R.id.btnSubmit);

        dialog.findViewById(R.id.btCancel).setOnClickListener(view -> dialog.dismiss());

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String mobile = edtMobil.getText().toString();

                if (edtMobil.getText().toString().isEmpty()) {
                    edtMobil.setError("Please enter Mobile");
                } else {
                    forgetPasswordApiProcess(mobile);
                    // The dialog closes as soon as the request is queued; the outcome shows up as
                    // a toast from forgetPasswordApiProcess.
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Sends the mobile number to the forgot-password endpoint once connectivity is confirmed,
     * under the shared progress dialog.
     */
    void forgetPasswordApiProcess(String mobileNumber) {
        if (!MyUtils.isConnected(getApplication())) {
            Toast.makeText(getApplication(), "Internet Not working", Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("mobile", mobileNumber);

            MyUtils.showDialog(progressDialog);
            Api.getService().forgetPassword(map).enqueue(new Callback<ForgetPasswodModel>() {
                @Override
                public void onResponse(Call<ForgetPasswodModel> call, Response<ForgetPasswodModel> response) {
                    if (response.isSuccessful() && response.body() != null) {

                        // Both branches show the server's first message, so success and failure
                        // differ only in the text the server sends.
                        if (response.body().getStatus().equals("true")) {
                            Toast.makeText(LoginActivity.this, "" + response.body().getMsg().get(0), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(LoginActivity.this, "" + response.body().getMsg().get(0), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Closes the progress dialog even when the reply is unsuccessful or has no
                    // body, in which case nothing is shown to the user.
                    MyUtils.exitDialog(progressDialog);
                }

                @Override
                public void onFailure(Call<ForgetPasswodModel> call, Throwable t) {
                    MyUtils.exitDialog(progressDialog);
                }
            });
        }

    }
}
