/*
 * Starts an AEPS session in the EkoPayActivity library screen. A tap asks the backend for partner
 * credentials using the user's access key. initAeps then signs a fresh millisecond timestamp with
 * HMAC-SHA256 and passes the signature and timestamp to the library as intent extras, along with
 * the fetched developer key, initiator id, callback URL and user code. The outcome comes back
 * through onActivityResult under AEPS_REQUEST_CODE, where dumpIntent logs whatever extras were
 * returned.
 */
package com.ralsalia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ralsalia.R;
import com.ralsalia.api.Api;
import com.ralsalia.models.AepsModel;
import com.ralsalia.utils.User;

import in.co.eko.ekopay.EkoPayActivity;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AepsActivity extends AppCompatActivity {
    private static final String LOGO_URL = "https://aeps.payments.example/uploads/site_setting/461023f07ea67416c8945b321bf74c33.PNG";
    /**
     * Marks the launched library screen so onActivityResult can tell its result apart; other
     * request codes are only logged there.
     */
    private static final int AEPS_REQUEST_CODE = 10923;
    /**
     * Set in onCreate before any click can fire, so the click handler can read the access key from
     * it.
     */
    User user;

    ArrayList<String> state = new ArrayList<>();
    ArrayList<String> city = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeps);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        user = new User(this);

        findViewById(R.id.click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> headerMap = new HashMap<>();
                // The user's access key travels in this header; the request carries no body.
                headerMap.put("Access-Control-Allow-Headers", user.getUserAccessKey());
                Api.getService().aepsProcess(headerMap).enqueue(new Callback<AepsModel>() {
                    @Override
                    public void onResponse(Call<AepsModel> call, Response<AepsModel> response) {
                        if (response.isSuccessful()) {
                            // Any exception here ends in the toast instead of a crash, including a
                            // NullPointerException from a missing body or data and a
                            // NoSuchAlgorithmException from initAeps.
                            try {
                                initAeps(response.body().getData());
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(AepsActivity.this, "server Not Respond", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AepsModel> call, Throwable t) {
                        // Network failures are only printed; the user sees no message.
                        t.printStackTrace();
                    }
                });

            }
        });

        findViewById(R.id.back_press).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }


    /**
     * Builds and launches the signed intent; it has to run on each launch because the signature
     * covers the current time.
     */
    private void initAeps(AepsModel.CompleteData completeData) throws NoSuchAlgorithmException {
        String secretKey = "YOUR_EKO_SECRET_KEY";

        // The HMAC key is the Base64 text of the secret, not its raw bytes, so the verifying side
        // must derive it the same way.
        byte[] keyBytes = new Base64().encode(secretKey.getBytes());
        String encodedKey = new String(keyBytes);
        // Milliseconds since the epoch as decimal text, currently 13 digits; this exact string is
        // both signed and sent as secret_key_timestamp, so the two must match.
        String secret_key_timestamp = Long.toString(new Date().getTime());
        Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
        SecretKeySpec secret_key = new SecretKeySpec(encodedKey.getBytes(), "HmacSHA256");
        try {
            sha256_HMAC.init(secret_key);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        // Signs the timestamp's bytes and Base64-encodes the 32-byte digest, which gives 44
        // characters.
        String hash = new String(new Base64().encode(sha256_HMAC.doFinal(secret_key_timestamp.getBytes()))).trim();
        System.out.println("secret_key_timestamp : " + secret_key_timestamp);
        /**
         * open EKO PAY Library with below member variables
         */
        Intent intent = new Intent(AepsActivity.this, EkoPayActivity.class);
        Bundle extras = new Bundle();

        // Fixed launch settings; the per-partner values below come from the backend response.
        extras.putString("environment", "production");
        extras.putString("product", "aeps");
        extras.putString("secret_key_timestamp", secret_key_timestamp);
        extras.putString("secret_key", hash);
        extras.putString("developer_key", completeData.getDeveloperkey());
        extras.putString("initiator_id", completeData.getInitiatorId());
        extras.putString("callback_url", completeData.getCallBack());
        extras.putString("user_code", completeData.getUserCode());
        extras.putString("initiator_logo_url", LOGO_URL);
        extras.putString("partner_name", "SAMPLE PARTNER CO");
        extras.putString("language", "en");


        intent.putExtras(extras);

        // The result returns to onActivityResult carrying this request code.
        startActivityForResult(intent, AEPS_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs before the request-code check, so extras from any returning activity are logged; a
        // null intent is handled inside.
        dumpIntent(data);
        if (requestCode == AEPS_REQUEST_CODE) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                // response string will received here. in success case
                String result = data.getStringExtra("result");
            } else if (resultCode == RESULT_CANCELED) {
                // A cancelled result may carry no intent, so data is checked before the result
                // string is read.
                if (data != null) {
                    String result = data.getStringExtra("result");
                    if (result != null) {
                        if (!result.equalsIgnoreCase("")) {

                        }
                    }

                }
            }
        }
    }


    /**
     * Logs every extra of the intent for debugging.
     */
    public static void dumpIntent(Intent intent) {
        // Each missing level (intent, bundle or a single value) logs its own line instead of
        // throwing, and all output goes to the error log level.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Set<String> keys = bundle.keySet();
                for (String key : keys) {
                    Object object = bundle.get(key);
                    if (object != null) {
                        Log.e("Intent Dump ", String.format("Key : %s, Value : %s, Type: (%s)", key,
                                String.valueOf(object), object.getClass().getName()));
                    } else {
                        Log.e("Intent Dump", "Value is null for Key : " + key);
                    }

                }
            } else {
                Log.e("Intent Dump", "Bundle is null");
            }
        } else {
            Log.e("Intent Dump", "Intent is null");
        }
    }
}
