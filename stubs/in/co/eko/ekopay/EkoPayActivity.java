/*
 * Stand-in for in.co.eko.ekopay.EkoPayActivity, the screen of the AEPS provider's SDK (a vendor
 * library not to be had here). It shows the product and the user code it was handed; "Done"
 * returns RESULT_OK with a "result" extra (JSON) naming them, Back returns RESULT_CANCELED.
 */
package in.co.eko.ekopay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

public class EkoPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        TextView text = new TextView(this);
        text.setText("Product: " + intent.getStringExtra("product") + "\nUser code: " + intent.getStringExtra("user_code"));
        layout.addView(text);
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JsonObject result = new JsonObject();
                result.addProperty("product", intent.getStringExtra("product"));
                result.addProperty("user_code", intent.getStringExtra("user_code"));
                result.addProperty("status", "closed");
                setResult(RESULT_OK, new Intent().putExtra("result", result.toString()));
                finish();
            }
        });
        layout.addView(done);
        setContentView(layout);
    }
}
