/*
 * Lets the user register the device's current IP address with the backend whitelist service and
 * shows the server's reply. On creation, initView prefills the address field through
 * getNetworkType, which picks the Wi-Fi or the interface-scan lookup. The label gets a blue-tinted
 * address from getColoredString. The button runs processToIpWhiteList, which posts the field text
 * with the stored access key. The reply goes into txtShow, which inVisible hides again after a
 * delay.
 */
package com.ralsalia.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralsalia.R;
import com.ralsalia.api.Api;
import com.ralsalia.models.IPWhiteList;
import com.ralsalia.utils.MyUtils;
import com.ralsalia.utils.User;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IpWhiteListedActivity extends AppCompatActivity {

    /**
     * Supplies the access key sent as a header on every whitelist request.
     */
    User user;
    ProgressDialog progressDialog;
    /**
     * Shared result label, written by the response callback and hidden later by inVisibleText.
     */
    TextView txtShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ip_white_listed);
        initView();

        // The label text starts with a 25-character prefix whose last character is a space, which
        // getColoredString relies on when it colors from index 24.
        String temp = "Your Current IP ADDRESS: " + MyUtils.getNetworkType(IpWhiteListedActivity.this);

        TextView txtCondition = findViewById(R.id.txtCondition);
        txtCondition.append(IpWhiteListedActivity.getColoredString(IpWhiteListedActivity.this, temp, Color.BLUE));
    }

    void initView() {
        progressDialog = new ProgressDialog(this);
        user = new User(this);
        txtShow = findViewById(R.id.txtSuccessmsg);

        EditText edtIpWhite = findViewById(R.id.edtIPWhite);
        // getNetworkType can return null when offline or on a network that is neither Wi-Fi nor
        // mobile; TextView turns null into empty text, so the button check below then reports the
        // failed lookup.
        edtIpWhite.setText(getNetworkType(this));

        findViewById(R.id.btnIPWhite).setOnClickListener(view -> {
            if (edtIpWhite.getText().toString().isEmpty()) {
                Toast.makeText(IpWhiteListedActivity.this, "IP Address not Fatch", Toast.LENGTH_SHORT).show();
            } else {
                processToIpWhiteList();
            }
        });

        findViewById(R.id.back_press).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    private void processToIpWhiteList() {
        if (!MyUtils.isConnected(IpWhiteListedActivity.this)) {
            Toast.makeText(IpWhiteListedActivity.this, "Internet Not working", Toast.LENGTH_SHORT).show();
        } else {
            HashMap<String, String> params = new HashMap<>();
            // The field is read again at send time, so any address the user typed over the
            // prefilled one is what gets whitelisted.
            String ipaddressFatch = ((EditText) findViewById(R.id.edtIPWhite)).getText().toString();
            params.put("ip_address", ipaddressFatch);

            HashMap<String, String> headers = new HashMap<>();
            // The access key travels under the header name Access-Control-Allow-Headers, the same
            // name the login flow uses for its token.
            headers.put("Access-Control-Allow-Headers", user.getUserAccessKey());

            MyUtils.showDialog(progressDialog);
            Api.getService().ipwhitelist(headers, params).enqueue(new Callback<IPWhiteList>() {
                @Override
                public void onResponse(Call<IPWhiteList> call, Response<IPWhiteList> response) {

                    // Only a successful HTTP reply with a parsed body updates the label; other
                    // replies just close the progress dialog below.
                    if (response.isSuccessful() && response.body() != null) {
                        // Both branches show the first entry of the message list, so a reply with
                        // an empty list would throw here; only the text color shows success
                        // (green) or rejection (red).
                        if (response.body().getStatus().equalsIgnoreCase("true")) {
                            txtShow.setText(response.body().getMsg().get(0));
                            txtShow.setVisibility(View.VISIBLE);
                            txtShow.setTextColor(IpWhiteListedActivity.this.getResources().getColor(R.color.green_900));
                            inVisible();
                            MyUtils.exitDialog(progressDialog);
                        } else {
                            txtShow.setText(response.body().getMsg().get(0));
                            txtShow.setVisibility(View.VISIBLE);
                            txtShow.setTextColor(IpWhiteListedActivity.this.getResources().getColor(R.color.red));
                            inVisible();
                            MyUtils.exitDialog(progressDialog);
                        }
                    }
                    // Also runs for unsuccessful or empty replies, so the progress dialog is
                    // closed on every response path.
                    MyUtils.exitDialog(progressDialog);
                }

                @Override
                public void onFailure(Call<IPWhiteList> call, Throwable t) {
                    MyUtils.exitDialog(progressDialog);
                }
            });

        }
    }

    void emplyField(EditText editText) {
        editText.setText("");
    }

    /**
     * Schedules the result label to disappear 7000 ms after a reply; the Handler binds to the
     * calling thread's looper, here the main thread where Retrofit delivers callbacks.
     */
    void inVisible() {
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                inVisibleText();
            }
        };

        int interval = 7000;
        handler.postDelayed(runnable, interval);
    }

    void inVisibleText() {
        txtShow.setVisibility(View.GONE);
    }

    // Colors everything after the "Your Current IP ADDRESS:" prefix (24 chars)
    public static Spannable getColoredString(Context context, CharSequence text, int color) {
        Spannable spannable = new SpannableStringBuilder(text);
        spannable.setSpan(new ForegroundColorSpan(color), 24, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
       return spannable;
    }


    /**
     * Picks the lookup strategy from the active network's type and returns null when nothing is
     * connected or the type is neither Wi-Fi nor mobile.
     */
    public String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) { // connected to the internet
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return (getWifiIPAddress());
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                return getMobileIPAddress();
            }
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    /**
     * Scans every network interface and returns the first address that is not loopback, in
     * enumeration order; this can be an IPv6 address.
     */
    public static String getMobileIPAddress() {

        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface NIF : interfaces) {
                List<InetAddress> addresses = Collections.list(NIF.getInetAddresses());
                for (InetAddress address : addresses) {
                    if (!address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // An empty string covers both an exception during enumeration and the case where no
        // non-loopback address exists.
        return "";
    }

    public String getWifiIPAddress() {

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        int ip = wifiManager.getConnectionInfo().getIpAddress();

        return Formatter.formatIpAddress(ip);
    }
}
