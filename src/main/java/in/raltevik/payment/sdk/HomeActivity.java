/*
 * Shows the optional logo, adds HomeFragment once, and runs a sale built from the
 * TRANSACTION_TYPE, AMOUNT and MOBILE_NUMBER extras plus the card number from PaymentManager. The
 * sale reply, a network failure or Back each end the screen with a result code, and finishWith
 * keeps a late reply from overriding an earlier end.
 */
package in.raltevik.payment.sdk;

import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The module's home: hosts HomeFragment, runs the sale and returns its result to the app
 * (1 completed, 99 failed, 2 cancelled with Back). Started by PaymentActivity with its extras.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.raltevik_activity_home);
        // decodeByteArray yields null for bytes it cannot decode, which leaves the ImageView
        // empty.
        byte[] logo = getIntent().getByteArrayExtra("LOGO");
        if (logo != null) {
            ((ImageView) findViewById(R.id.homeLogo)).setImageBitmap(BitmapFactory.decodeByteArray(logo, 0, logo.length));
        }
        // On recreation the fragment manager restores the existing HomeFragment, so adding it only
        // on a fresh start avoids a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.homeContainer, new HomeFragment()).commit();
        }
    }

    /** Reads the card and sends the sale of AMOUNT to the terminal host. */
    public void startPayment() {
        Map<String, Object> sale = new HashMap<>();
        sale.put("transaction_type", getIntent().getIntExtra("TRANSACTION_TYPE", 0));
        // Missing extras are sent as 0 for the type and amount and as null for the mobile number.
        sale.put("amount", getIntent().getIntExtra("AMOUNT", 0));
        sale.put("mobile_number", getIntent().getStringExtra("MOBILE_NUMBER"));
        sale.put("card_number", PaymentManager.getInstance().readCard());
        ApiClient.getInstance().sale(sale, new Callback<TransactionModel>() {
            @Override
            public void onResponse(Call<TransactionModel> call, Response<TransactionModel> response) {
                // Only HTTP 200 with a parsed body counts as completed; any other code, or an
                // empty body, gives result 99 with the text PaymentActivity.errorOf returns.
                if (response.code() == 200 && response.body() != null) {
                    finishWith(1, "Transaction " + response.body().status);
                } else {
                    finishWith(99, PaymentActivity.errorOf(response, "Transaction failed"));
                }
            }

            @Override
            public void onFailure(Call<TransactionModel> call, Throwable t) {
                finishWith(99, t.getLocalizedMessage());
            }
        });
    }

    public void showTransactionDetail(TransactionModel transaction) {
        new AlertDialog.Builder(this)
                .setTitle("Transaction details")
                .setMessage("RRN: " + transaction.rrn
                        + "\nType: " + transaction.transaction_type
                        + "\nAmount: " + NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(transaction.amount)
                        + "\nCard: " + transaction.card_number
                        + "\nMobile: " + transaction.mobile_number
                        + "\nStatus: " + transaction.status
                        + "\nDate: " + transaction.created_at)
                .setPositiveButton("OK", null)
                .show();
    }

    void finishWith(int resultCode, String message) {
        // If Back has already finished the screen with result 2, a reply arriving later stops
        // here: no toast, and the result is not replaced.
        if (isFinishing()) {
            return;
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        setResult(resultCode);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Result 2 is set before finish(), so the caller sees the cancel even while the sale call
        // is still running.
        setResult(2);
        finish();
    }
}
