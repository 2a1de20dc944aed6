/*
 * Signs the terminal in and loads its keys before handing over to the module's home screen,
 * showing each step in the status text. onCreate shows the optional LOGO bytes, gives KeyManager a
 * context and calls signIn. A good login stores the bearer header on ApiClient and calls
 * exchangeKeys. Its success starts HomeActivity with this screen's extras and forwards the
 * caller's result to it. Every failure path goes through finishWith, and a callback that arrives
 * once the screen is finishing does nothing.
 */
package in.raltevik.payment.sdk;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Entry of the payment module. Signs in to the terminal host with LOGIN_ID / LOGIN_PASSWORD, runs the
 * key exchange, then hands over to the module's HomeActivity, which returns the caller's result.
 * Result codes: 3 sign-in refused, 99 key exchange failed, 2 cancelled with Back.
 */
public class PaymentActivity extends AppCompatActivity {
    TextView paymentStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.raltevik_activity_payment);
        paymentStatus = (TextView) findViewById(R.id.paymentStatus);
        byte[] logo = getIntent().getByteArrayExtra("LOGO");
        if (logo != null) {
            ((ImageView) findViewById(R.id.paymentLogo)).setImageBitmap(BitmapFactory.decodeByteArray(logo, 0, logo.length));
        }
        // Set before signIn so the key exchange started later has a context; the application
        // context outlives this activity, which finishes once keys are loaded.
        KeyManager.getInstance().mContext = getApplicationContext();
        signIn();
    }

    void signIn() {
        paymentStatus.setText("Signing in...");
        ApiClient.getInstance().login(getIntent().getStringExtra("LOGIN_ID"), getIntent().getStringExtra("LOGIN_PASSWORD"),
                PaymentManager.getInstance().getDeviceSerialNumber(3), new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // If Back already finished the screen with result 2, the late answer is dropped,
                // so no toast, result change or key exchange follows.
                if (isFinishing()) {
                    return;
                }
                // Only a 200 carrying a token counts; a 200 without a token and every other code
                // end with result 3.
                if (response.code() == 200 && response.body() != null && response.body().token != null) {
                    String authorization = "Bearer " + response.body().token;
                    // Kept on ApiClient for later calls and also passed straight to the key
                    // exchange.
                    ApiClient.getInstance().setAuthorization(authorization);
                    exchangeKeys(authorization);
                } else {
                    // For a 200 without a token errorBody() is null, so errorOf falls back to
                    // "Login failed".
                    finishWith(3, errorOf(response, "Login failed"));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                if (!isFinishing()) {
                    finishWith(3, t.getLocalizedMessage());
                }
            }
        });
    }

    void exchangeKeys(String authorization) {
        paymentStatus.setText("Loading keys...");
        new KeyExchange(authorization, new KeyExchangeListener() {
            @Override
            public void onSuccess() {
                if (isFinishing()) {
                    return;
                }
                // the module's home answers the caller in place of this screen
                Intent intent = new Intent(PaymentActivity.this, HomeActivity.class);
                // Copies all of the caller's extras, LOGO included, so HomeActivity sees the same
                // request.
                intent.putExtras(getIntent());
                // With this flag HomeActivity's result goes to whoever started this activity for a
                // result; finish() right after keeps this screen from answering itself.
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(String message) {
                if (!isFinishing()) {
                    // A null message from the key exchange is shown as "Key exchange failed".
                    finishWith(99, message == null ? "Key exchange failed" : message);
                }
            }
        }).getTmk();
    }

    /**
     * The toast, then the result, then finish; the result must be set before finish to reach the
     * caller.
     */
    void finishWith(int resultCode, String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        setResult(resultCode);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Result 2 with no toast; pending sign-in or key callbacks then see isFinishing and stop.
        setResult(2);
        finish();
    }

    /** The host's "error" text from a refused call's body, else the given text. */
    static String errorOf(Response<?> response, String text) {
        try {
            // A missing error body or one that is not JSON throws here and falls back to text; for
            // example, a refused body {"error":"x"} returns "x".
            JSONObject body = new JSONObject(response.errorBody().string());
            if (body.has("error")) {
                return body.getString("error");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }
}
