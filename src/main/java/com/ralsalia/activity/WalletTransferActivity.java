/*
 * Moves an entered amount out of the main wallet through a single server call and shows the
 * outcome inline. onCreate builds the condition text with the stored main balance, coloured
 * through getColoredString, then initView wires the proceed and back buttons. A proceed click
 * checks connectivity and a non-empty amount, then sends the amount with the stored access key as
 * a header. On a "true" status it saves the returned balances into User, clears the field and
 * shows the reply message in green; any other status shows it in red. Either message is hidden
 * nine seconds later, or when leaving the screen.
 */
package com.ralsalia.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralsalia.R;
import com.ralsalia.api.Api;
import com.ralsalia.models.WalletTransferModel;
import com.ralsalia.utils.MyUtils;
import com.ralsalia.utils.User;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WalletTransferActivity extends AppCompatActivity {

    ProgressDialog progressDialog;
    User user;
    TextView txtShow;
    private View viewParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_transfer);
        user = new User(this);
        // getColoredString colours by fixed offsets, so this prefix must keep its length. " Max
        // amount transfer" ends at index 82 and the balance text follows from there.
        String msg = "Congratulations,now you can send Money from your Main wallet,  Max amount transfer  ";
        String str = msg + user.getMainBalance() + " Rs";
        Spannable mainstr = getColoredString(this, str, Color.BLUE);
        TextView txtcond = findViewById(R.id.txtCondition);
        txtcond.append(mainstr);
        initView();
    }

    /**
     * Colours by fixed indices. From 62 to 82, which is " Max amount transfer" in the message
     * above, the text is red; from 82 to the end, the balance and " Rs", it takes newColor. The
     * text must be at least 82 characters long, otherwise setSpan throws
     * IndexOutOfBoundsException.
     */
    public static Spannable getColoredString(Context context, CharSequence text, int newColor) {
        Spannable spannable = new SpannableStringBuilder(text);
        ForegroundColorSpan span = new ForegroundColorSpan(newColor);
        spannable.setSpan(span, 82, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan spans = new ForegroundColorSpan(Color.RED);
        spannable.setSpan(spans, 62, 82, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    void initView() {
        progressDialog = new ProgressDialog(this);
        // Neither back nor an outside touch closes the dialog, so it stays up until exitDialog
        // runs in the response or failure callback.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        txtShow = findViewById(R.id.txtSuccessmsg);
        viewParent = findViewById(R.id.viewParent);
        findViewById(R.id.btnProceed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText edtAmount = findViewById(R.id.edtAmount);
                if (!MyUtils.isConnected(WalletTransferActivity.this)) {
                    Toast.makeText(WalletTransferActivity.this,
                            "Internet Not working", Toast.LENGTH_SHORT).show();
                } else if (edtAmount.getText().toString().trim().isEmpty()) {
                    Toast.makeText(WalletTransferActivity.this,
                            "Please Enter Amount", Toast.LENGTH_SHORT).show();
                } else {
                    MyUtils.showDialog(progressDialog);
                    String txtamount = edtAmount.getText().toString().trim();
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("amount", txtamount);
                    HashMap<String, String> header = new HashMap<>();
                    header.put("Access-Control-Allow-Headers", user.getUserAccessKey());
                    Api.getService().wallettransfer(header, params).enqueue(new Callback<WalletTransferModel>() {
                        @Override
                        public void onResponse(Call<WalletTransferModel> call, Response<WalletTransferModel> response) {
                            if (response.isSuccessful()) {
                                if (response.body() != null) {
                                    // Status is compared ignoring case, so "TRUE" also counts as
                                    // success. Balances are stored before the message is shown.
                                    if (response.body().getStatus().equalsIgnoreCase("true")) {
                                        setDataSharedPreference(response);
                                        txtShow.setText(response.body().getMsg());
                                        txtShow.setVisibility(View.VISIBLE);
                                        txtShow.setTextColor(getResources().getColor(R.color.green_900));
                                        emplyField(edtAmount);
                                        inVisible();
                                    } else {
                                        txtShow.setText(response.body().getMsg());
                                        txtShow.setVisibility(View.VISIBLE);
                                        txtShow.setTextColor(Color.RED);
                                        inVisible();
                                    }

                                }
                            }
                            // A reply that is unsuccessful or has no body shows no message, but
                            // the progress dialog is still dismissed here.
                            MyUtils.exitDialog(progressDialog);
                        }

                        @Override
                        public void onFailure(Call<WalletTransferModel> call, Throwable t) {
                            Toast.makeText(WalletTransferActivity.this,
                                    "Server Not Response", Toast.LENGTH_SHORT).show();
                            MyUtils.exitDialog(progressDialog);
                        }
                    });
                }
            }
        });

        findViewById(R.id.back_press).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                inVisibleText();
            }
        });
    }

    /**
     * Requires at least one entry in data and reads only the first. Its wallet and main-wallet
     * balances overwrite the stored ones, and the user is marked logged in.
     */
    void setDataSharedPreference(Response<WalletTransferModel> response) {
        user.setLoggedIn(true);
        user.setWalletBalance(response.body().getData().get(0).getWalletBalance());
        user.setMainBalance(response.body().getData().get(0).getMainWallet());
    }

    void inVisible() {
        // A no-argument Handler binds to the calling thread's Looper, here the main thread that
        // Retrofit uses for callbacks on Android. The hide therefore runs on the UI thread 9000 ms
        // later. Each result posts its own timer, so an earlier timer can hide a newer message
        // early.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                inVisibleText();
            }
        };
        handler.postDelayed(runnable, 9000);
    }

    void inVisibleText() {
        txtShow.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        inVisibleText();
    }

    /**
     * Called only after success, so a failed transfer keeps the entered amount.
     */
    void emplyField(EditText editText) {
        editText.setText("");
    }
}
