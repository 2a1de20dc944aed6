/*
 * Static helpers called from screens that have a Context at hand. The connectivity helpers read
 * the active network from ConnectivityManager. showDialog opens a ProgressDialog the caller owns
 * and exitDialog closes it, while dialogShow builds a new result dialog on each call. The
 * validators expect non-null strings.
 */
package com.ralsalia.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsalia.R;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Helpers shared by the screens: connectivity, progress dialog, result dialog, validation.
 */
public class MyUtils {

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network means no default network at all; a network that exists but is not
        // yet connected also counts as offline.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static void showDialog(ProgressDialog progressDialog) {
        progressDialog.setMessage("Please wait...");
        // Not cancelable, so Back cannot close it; only exitDialog or another dismiss call removes
        // it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void exitDialog(ProgressDialog progressDialog) {
        // Accepts null or an already closed dialog, so both the response path and the failure path
        // may call it; dismiss runs only while the dialog is showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    // Result dialog: 1 = success, 2 = failed, with the message (the caller plays the sound)
    public static void dialogShow(Context context, int status, String msg) {
        // A new Dialog on each call, on the given context, which has to be one that can host a
        // window, such as an Activity.
        Dialog dialog = new Dialog(context, R.style.Theme_Dialog1);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_status_recharge);
        // The layout holds both a success block and a failed block; the same message goes into
        // each, and status decides which block shows.
        LinearLayout layoutSucess = dialog.findViewById(R.id.lySuccess);
        LinearLayout failedLayout = dialog.findViewById(R.id.lyFailed);
        ((TextView) dialog.findViewById(R.id.txtSuccessMsg)).setText(msg);
        ((TextView) dialog.findViewById(R.id.txtFailedMsg)).setText(msg);
        Button btnSucess = dialog.findViewById(R.id.btnsucess);
        Button btnFailed = dialog.findViewById(R.id.btnFailed);
        btnSucess.setOnClickListener(view -> dialog.dismiss());
        btnFailed.setOnClickListener(view -> dialog.dismiss());

        // Any status other than 1 or 2 changes neither block, so both keep the visibility set in
        // the layout file.
        if (status == 1) {
            layoutSucess.setVisibility(View.VISIBLE);
            failedLayout.setVisibility(View.GONE);
        } else if (status == 2) {
            failedLayout.setVisibility(View.VISIBLE);
            layoutSucess.setVisibility(View.GONE);
        }
        dialog.show();
    }

    public static boolean isValidNumber(String number) {
        // matches() needs the whole string to be exactly ten ASCII digits: "9876543210" passes,
        // while "+919876543210", "98765 43210" and "987654321" fail; a null number throws.
        return number.matches("[0-9]{10}");
    }

    public static boolean isValidEmail(String email) {
        // Whole-string match against the platform's email pattern; a null email throws.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    // The device IP sent with a transaction: the Wi-Fi address, or the mobile interface's address
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Returns null when there is no active network, after the toast, and also when the network
        // is neither Wi-Fi nor mobile, such as Ethernet.
        if (activeNetwork != null) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                return Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                try {
                    // Walks every interface, not only the cellular one, and returns the first
                    // non-loopback address it finds, which may be IPv6 depending on enumeration
                    // order.
                    for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                        for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                            if (!address.isLoopbackAddress()) {
                                return address.getHostAddress();
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                // An empty string, not null, means mobile data is active but no address was found
                // or the lookup threw.
                return "";
            }
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static boolean isDownloadsDocument(Uri uri) {
        // Calling equals on the constant means a null authority gives false.
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }
}
