/*
 * Home screen after login. It builds a three-column grid of services and a grid of reports, and
 * fetches an app-status flag, slider images and a news line from the server. It routes taps to
 * other activities or to two external payment SDK screens. onCreate must call initViews first:
 * that creates the User whose access key every API call sends, and finds the slider view that the
 * slider callback later fills. Server replies arrive asynchronously through Retrofit callbacks,
 * and results from the AEPS and mini ATM screens come back through onActivityResult, matched by
 * request code.
 */
package com.ralsalia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ralsalia.activity.AepsActivity;
import com.ralsalia.activity.CashDepositActivity;
import com.ralsalia.activity.DmtActivity;
import com.ralsalia.activity.ExpressDmtActivity;
import com.ralsalia.activity.InsuranceActivity;
import com.ralsalia.activity.LoginActivity;
import com.ralsalia.activity.PayoutActivity;
import com.ralsalia.activity.TravelActivity;
import com.ralsalia.activity.reportactivity.AePsReportActivity;
import com.ralsalia.activity.reportactivity.BBPSReportActivity;
import com.ralsalia.activity.reportactivity.CashDepositeReportActivity;
import com.ralsalia.activity.reportactivity.DMTReportActivity;
import com.ralsalia.activity.reportactivity.ExpressDmtReportActivity;
import com.ralsalia.activity.reportactivity.FundRequestreportActivity;
import com.ralsalia.activity.reportactivity.LedgerReportActivity;
import com.ralsalia.activity.reportactivity.PayOutReportActivity;
import com.ralsalia.activity.reportactivity.RechargeReportActivity;
import com.ralsalia.adapters.DigitalServiceAdapter;
import com.ralsalia.adapters.RechargeViewPagerAdapter;
import com.ralsalia.adapters.ReportAdapter;
import com.ralsalia.adapters.SlidingImage_Adapter;
import com.ralsalia.api.Api;
import com.ralsalia.fragments.RechargeFirstFragment;
import com.ralsalia.fragments.RechargeSecondFragment;
import com.ralsalia.models.AepsModel;
import com.ralsalia.models.AppNewModel;
import com.ralsalia.models.AppSlidermodel;
import com.ralsalia.models.AppStatusModel;
import com.ralsalia.models.SliderItem;
import com.ralsalia.otherutils.TransitionActivity;
import com.ralsalia.utils.MyUtils;
import com.ralsalia.utils.User;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;

import in.co.eko.ekopay.EkoPayActivity;
import in.raltevik.payment.sdk.PaymentActivity;
import in.raltevik.payment.sdk.Utils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends Drawer implements DigitalServiceAdapter.OnItemClickListener, Data,
        ReportAdapter.OnItemClickListenerReport {

    public static Activity activity1;
    SliderView sliderView;
    private SlidingImage_Adapter adapter;
    Dialog dialog;
    /**
     * Page indicator dots for the recharge dialog. dotscount equals both the pager's page count
     * and the array length, so onPageSelected can index dots directly by page position.
     */
    private ImageView[] dots;
    private int dotscount;
    LinearLayout sliderDotspanel;
    /**
     * Request code for the AEPS SDK screen started in initAeps, which onActivityResult matches on.
     * The mini ATM screen uses request code 1 instead.
     */
    private static final int AEPS_REQUEST_CODE = 10923;
    /**
     * Passed to the AEPS SDK as initiator_logo_url.
     */
    private static final String LOGO_URL = "https://portal.example/uploads/site_setting/461023f07ea67416c8945b321bf74c33.PNG";

    User user;


    /**
     * serviceNames and serviceImages are parallel arrays, so index i of one belongs with index i of
     * the other. The same index is the position handled in onItemClickService. Reordering an entry
     * means changing both arrays and the switch. Positions 4 and 5 share the pay_out icon.
     */
    String[] serviceNames = {"Recharge & Bill Pay", "AEPS", "DMT", "Express DMT", "Payout", "Cash deposite", "Insurance",
            "Shopping", "Travel", "Mini ATM"};

    int[] serviceImages = {R.drawable.recharge_phone, R.drawable.apeps, R.drawable.ic_dmt, R.drawable.express_dmt,
            R.drawable.pay_out, R.drawable.pay_out, R.drawable.insurance, R.drawable.shopping_icon, R.drawable.travels,
            R.drawable.mini_atm};

    int[] images = {R.drawable.bnnrshumstar, R.drawable.bnnrshumstar, R.drawable.bnnrshumstar, R.drawable.bnnrshumstar};


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // initViews must come first. It creates user, whose access key the three API calls read,
        // and finds sliderView, which setSliderImages later fills. The three calls run at the same
        // time and their replies may arrive in any order.
        setContentView(R.layout.activity_main);
       initViews();
       appStatus();
        sliderApiImage();
        appNewApi();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_services);
        // Three columns, so the ten services lay out as rows of 3, 3, 3 and 1.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        DigitalServiceAdapter adapter = new DigitalServiceAdapter(HomeActivity.this, serviceNames, serviceImages
        );
        recyclerView.setAdapter(adapter);
        // The activity itself receives service taps through onItemClickService. The report grid
        // below does the same through onItemClickReport.
        adapter.setOnItemClickListener(this);
        RecyclerView recyclerViewReport = (RecyclerView) findViewById(R.id.recycler_report);
        recyclerViewReport.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        // name_report and images_report are not declared in this class, so they come from a
        // supertype or an implemented interface. Their order must match the cases in
        // onItemClickReport.
        ReportAdapter reportAdapter = new ReportAdapter(HomeActivity.this, name_report, images_report
        );
        recyclerViewReport.setAdapter(reportAdapter);
        reportAdapter.setOnItemClickListener(this);


    }

    void initViews() {
        user = new User(HomeActivity.this);
         sliderView = findViewById(R.id.imageSlider);

        TextView textView = findViewById(R.id.text1);
        // Slides the news line in from 1500 pixels right of its place. With 5500 ms and 16 repeats
        // it plays 17 times, about 93.5 seconds, unless appNewApi replaces it first.
        TranslateAnimation animate = new TranslateAnimation(
                1500, //fromXDelta
                0,  //toXDelta
                0,  //fromYDelta
                0); // toYDelta

        animate.setDuration(5500);
        animate.setRepeatCount(16);
        animate.setFillAfter(false);
        textView.startAnimation(animate);
    }


    /**
     * Position follows serviceNames. Position 0 opens the recharge dialog, 1 starts an asynchronous
     * AEPS call, 7 only shows a toast, and 9 enters the payment module through miniATM. The cases
     * that set intent launch an activity and play the transition.
     */
    @Override
    public void onItemClickService(View view, int position) {
        // Stays null for the cases that don't launch an activity directly and for any position
        // outside 0 to 9, so nothing is started then.
        Intent intent = null;
        switch (position) {
            case 0:
                rechargePayDialog();
                break;
            case 1: //AePs
                aepsprocess();
                break;
            case 2:  //dmt
                  intent = new Intent(this, DmtActivity.class);
                  // With CLEAR_TOP, if a DmtActivity is already in the task, the activities above
                  // it are finished rather than a second copy being stacked on top. Every
                  // launching case below uses the same flag and passes EXIT as true.
                  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                  intent.putExtra("EXIT", true);
                break;
            case 3:  //express DMT
                intent = new Intent(this, ExpressDmtActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EXIT", true);
                break;
            case 4: //Payout
                intent = new Intent(this, PayoutActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EXIT", true);
                break;
            case 5:  //Cash deposite
                intent = new Intent(this, CashDepositActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EXIT", true);
                break;
            case 6:  //insurance
                intent = new Intent(this, InsuranceActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EXIT", true);
                break;

            case 7:  //Shopping
                showToast("On Process");
            break;

            case 8:  //travel
                intent = new Intent(this, TravelActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EXIT", true);
                break;

            case 9:  //mini ATM
                miniATM();
                break;



        }
        if (intent != null) {
            startActivity(intent);
            // The transition call runs right after each launch, the same pairing the report grid
            // uses.
            TransitionActivity.inAndOut(this);
        }

    }

    void rechargePayDialog() {
        // Each call builds a new Dialog and overwrites the field, so onBackPressed only reaches
        // the most recent one. The dots panel is looked up inside this new dialog's layout, so
        // dots never pile up across calls.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rechargepay_dialog);
        dialog.setCanceledOnTouchOutside(true);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sliderDotspanel = dialog.findViewById(R.id.SliderDots);
        RechargeViewPagerAdapter adapter = new RechargeViewPagerAdapter(HomeActivity.this);
        ViewPager2 viewPager2 = dialog.findViewById(R.id.viewPager2);

        adapter.addFragment(RechargeFirstFragment.newInstance());
        adapter.addFragment(new RechargeSecondFragment());
        // Read after both fragments are added, so dotscount is 2. Reading it earlier would give 0
        // and no dots.
        dotscount = adapter.getItemCount();
        viewPager2.setAdapter(adapter);

        dots = new ImageView[dotscount];
        for (int i = 0; i < dotscount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_active_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(8, 0, 8, 0);
            sliderDotspanel.addView(dots[i], params);
        }

        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Resets every dot, then lights the one for the selected page. position is below
                // the adapter's item count, which equals dotscount, so dots[position] stays in
                // range. Example: swiping to the second fragment gives position 1, making dots[1]
                // active and dots[0] inactive.
                for (int i = 0; i < dotscount; i++) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.non_active_dot));
                }
                dots[position].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        dialog.show();
    }

    /**
     * Builds four items described Slider Item 0 to Slider Item 3. It relies on adapter, which only
     * setSliderImages assigns.
     */
    public void renewItems(View view) {
        List<SliderItem> sliderItemList = new ArrayList<>();
        //dummy data
        for (int i = 0; i < 4; i++) {
            SliderItem sliderItem = new SliderItem();
            sliderItem.setDescription("Slider Item " + i);
            sliderItemList.add(sliderItem);
        }
        adapter.renewItems(sliderItemList);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then any recharge dialog still held in the field
        // is dismissed.
        super.onBackPressed();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onItemClickReport(View view, int position) {
        // Unlike the service grid, report screens start without flags or extras. Positions 7 and 8
        // only show a toast, and any position above 10 leaves intent null, so nothing starts.
        Intent intent = null;
        switch (position) {
            case 0:
                intent = new Intent(this, LedgerReportActivity.class); //ledger
                break;
            case 1:
                intent = new Intent(this, RechargeReportActivity.class); //recharge
                break;
            case 2:
                intent = new Intent(this, AePsReportActivity.class); //aeps
                break;
            case 3:
                intent = new Intent(this, DMTReportActivity.class); //dmt
                break;
            case 4:
                intent = new Intent(this, BBPSReportActivity.class);  //BBPS
                break;
            case 5:
                intent = new Intent(this, ExpressDmtReportActivity.class);  //express DMT
                break;
            case 6:
                intent = new Intent(this, PayOutReportActivity.class);  //Payout
                break;
            case 7:
                showToast("On Process");
                break;
            case 8:
                showToast("On Process");
                break;
            case 9:
                intent = new Intent(this, FundRequestreportActivity.class);  //fund request
                break;
            case 10:
                intent = new Intent(this, CashDepositeReportActivity.class); //cash deposite
                break;
        }
        if (intent != null) {
            startActivity(intent);
            TransitionActivity.inAndOut(this);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, from either external screen, goes to AepsActivity.dumpIntent before any
        // request code is checked.
        AepsActivity.dumpIntent(data);
        if (requestCode == AEPS_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                data.getStringExtra("result");
            } else if (resultCode == Activity.RESULT_CANCELED && data != null) {
                String result = data.getStringExtra("result");
                if (result != null) {
                    result.equalsIgnoreCase("");
                }
            }
        }

        // Request code 1 is the one miniATM uses. Each listed result code gets its own toast; any
        // other code, including Activity.RESULT_OK (-1) and RESULT_CANCELED (0), shows nothing.
        if (requestCode == 1) {
            switch (resultCode) {
                case 1:
                    Toast.makeText(this, "Transaction completed", Toast.LENGTH_SHORT).show();
                    break;
                case 99:
                    Toast.makeText(this, "Transaction failed", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(this, "Login failed", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(this, "change pass", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(this, "change pass success", Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    Toast.makeText(this, " change pass failed", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(this, "cancled", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    void aepsprocess() {
        // Returns before any request when there is no connection, so the AEPS screen is never
        // opened offline.
        if (!MyUtils.isConnected(this)) {
            Toast.makeText(this, "Internet Not working", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> map = new HashMap<>();
        // The user's access key travels under this map key. appStatus, sliderApiImage and
        // appNewApi build the same map.
        map.put("Access-Control-Allow-Headers", user.getUserAccessKey());
        Api.getService()
                .aepsProcess(map)
                .enqueue(new Callback<AepsModel>() {
                    @Override
                    public void onResponse(@NonNull Call<AepsModel> call, @NonNull Response<AepsModel> response) {
                        if (response.isSuccessful()) {
                            // Status is a string compared with "true". Only then is the returned
                            // data handed to initAeps, and any exception it throws is printed
                            // instead of escaping the callback.
                            if (response.body().getStatus().equals("true")) {
                                try {
                                    initAeps(response.body().getData());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Otherwise the first entry of the error list is shown. An
                                // unsuccessful HTTP reply or a network failure shows nothing to
                                // the user.
                                Toast.makeText(HomeActivity.this, "" + response.body().getError().get(0),
                                        Toast.LENGTH_SHORT
                                ).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<AepsModel> call, @NonNull Throwable t) {
                        t.printStackTrace();
                    }
                });
    }

    /**
     * Signs the current time and opens the AEPS SDK screen with that signature plus the ids the
     * server returned. NoSuchAlgorithmException goes to the caller, which aepsprocess catches.
     */
    private void initAeps(AepsModel.CompleteData completeData) throws NoSuchAlgorithmException {
        String key = "YOUR_EKO_ACCESS_KEY";
        // The HMAC key is the Base64 form of the access key
        byte[] encodedBytes = new Base64().encode(key.getBytes());
        key = new String(encodedBytes);
        // Milliseconds since the epoch as a decimal string. The same string is signed below and
        // sent as secret_key_timestamp, so the two always match.
        String timeStamp = Long.toString(new Date().getTime());

        Mac mac = Mac.getInstance("HmacSHA256");
        SecretKeySpec secret_key = new SecretKeySpec(key.getBytes(), "HmacSHA256");
        try {
            mac.init(secret_key);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        // HMAC-SHA256 yields 32 bytes. Base64 turns them into 44 characters, ending in one padding
        // sign, and trim strips any surrounding whitespace.
        byte[] digest = mac.doFinal(timeStamp.getBytes());
        String secret_key_ts = new String(new Base64().encode(digest)).trim();

        System.out.println("secret_key_timestamp : " + timeStamp);

        Intent intent = new Intent(HomeActivity.this, EkoPayActivity.class);
        Bundle bundle = new Bundle();
        // Fixed settings for the SDK. The developer key, initiator id, callback URL and user code
        // come from the server's AEPS reply, and the screen's result returns under
        // AEPS_REQUEST_CODE.
        bundle.putString("environment", "production");
        bundle.putString("product", "aeps");
        bundle.putString("secret_key_timestamp", timeStamp);
        bundle.putString("secret_key", secret_key_ts);
        bundle.putString("developer_key", completeData.getDeveloperkey());
        bundle.putString("initiator_id", completeData.getInitiatorId());
        bundle.putString("callback_url", completeData.getCallBack());
        bundle.putString("user_code", completeData.getUserCode());
        bundle.putString("initiator_logo_url", LOGO_URL);
        bundle.putString("partner_name", "SAMPLE PARTNER");
        bundle.putString("language", "en");
        intent.putExtras(bundle);
        startActivityForResult(intent, AEPS_REQUEST_CODE);
    }

    void showToast(String msg) {
        // Prefixing an empty string turns a null msg into the text "null" instead of passing null.
        Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
    }

    void miniATM() {
        if (!MyUtils.isConnected(this)) {
            Toast.makeText(this, "Internet Not working", Toast.LENGTH_SHORT).show();
            return;
        }
        // Opened only after the same connectivity check that aepsprocess makes. Request code 1
        // ties the result to the toast mapping in onActivityResult.
        Intent intent = new Intent(this, PaymentActivity.class);
        intent.putExtra("TRANSACTION_TYPE", 0);
        intent.putExtra("DEBUG_MODE", true);
        intent.putExtra("PRODUCTION", true);
        intent.putExtra("AMOUNT", 100);
        intent.putExtra("MOBILE_NUMBER", "9999999999");
        intent.putExtra("LOGIN_ID", "YOUR_LOGIN_ID");
        intent.putExtra("LOGIN_PASSWORD", "YOUR_LOGIN_PASSWORD");
        intent.putExtra("FORCE_LOGIN", true);
        // The drawable is converted by the SDK's Utils.getVariableImage before it is put in the
        // LOGO extra.
        intent.putExtra("LOGO", Utils.getVariableImage(ContextCompat.getDrawable(getApplicationContext(), R.drawable.openpaisalogo)));
        startActivityForResult(intent, 1);
    }

    //API FOR CHECK APP STATUS //////////
    void appStatus() {
        // Only a successful reply whose status is not "true" acts: it shows the server's message,
        // then logs the user out. A failed request or a missing body leaves the user on this
        // screen.
        Map<String, String> map = new HashMap<>();
        map.put("Access-Control-Allow-Headers", user.getUserAccessKey());
        Api.getService()
                .appStatus(map)
                .enqueue(new Callback<AppStatusModel>() {
                    @Override
                    public void onResponse(@NonNull Call<AppStatusModel> call, @NonNull Response<AppStatusModel> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            if (!response.body().getStatus().equals("true")) {
                                interval(response.body().getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<AppStatusModel> call, @NonNull Throwable t) {
                    }
                });
    }

     void interval(String msg) {
        // Not cancelable, so the message stays for the full delay and back cannot close it.
        Dialog mDialog = new Dialog(this, R.style.Theme_Dialog1);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.dialog_app_status);
        TextView txtAppStatusMsg = mDialog.findViewById(R.id.txtAppStatusMsg);
        txtAppStatusMsg.setText(msg);
        mDialog.show();

        // The no-argument Handler binds to the calling thread's looper. This runs from a Retrofit
        // callback, which on Android is the main thread, so the runnable may touch the dialog.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mDialog.dismiss();
                appStatusfinist();
            }
        };

        // After 6000 ms (6 seconds) the dialog closes and appStatusfinist logs the user out.
        handler.postDelayed(runnable, 6000);
    }

     void appStatusfinist() {
        // Clearing the logged-in flag makes SplashScreenActivity route to LoginActivity on the
        // next start.
        user.setLoggedIn(false);
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        // Finishes this activity and those below it that share its affinity, so back from the
        // login screen does not return here.
        finishAffinity();
    }


  // API FOR SLIDER IMAGE //////////////

     void sliderApiImage() {
        Map<String, String> map = new HashMap<>();
        map.put("Access-Control-Allow-Headers", user.getUserAccessKey());
        Api.getService()
                .appSlider(map)
                .enqueue(new Callback<AppSlidermodel>() {
                    @Override
                    public void onResponse(@NonNull Call<AppSlidermodel> call, @NonNull Response<AppSlidermodel> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // With status "true" the slider is built from the server list; any
                            // other status shows a toast. Failures are silent.
                            if (response.body().getStatus().equals("true")) {
                                setSliderImages(response);

                            } else {
                                Toast.makeText(HomeActivity.this, "Slider Image Not Found", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<AppSlidermodel> call, @NonNull Throwable t) {
                    }
                });
    }

      void setSliderImages(Response<AppSlidermodel> response) {
        List<AppSlidermodel.Datum> datumList = response.body().getData();
        // A new adapter replaces any earlier one each time a reply arrives. It also becomes the
        // adapter that renewItems writes to.
        adapter = new SlidingImage_Adapter(HomeActivity.this, datumList);

        sliderView.setSliderAdapter(adapter);

        sliderView.setIndicatorAnimation(IndicatorAnimationType.WORM); //set indicator animation by using SliderLayout.IndicatorAnimations. :WORM or THIN_WORM or COLOR or DROP or FILL or NONE or SCALE or SCALE_DOWN or SLIDE and SWAP!!
        sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
        sliderView.setAutoCycleDirection(2);
        sliderView.setIndicatorSelectedColor(Color.WHITE);
        sliderView.setIndicatorUnselectedColor(Color.GRAY);
        // With auto-cycling on and started, the slider moves on a page every 3 seconds.
        sliderView.setScrollTimeInSec(3); //set scroll delay in seconds :
        sliderView.setAutoCycle(true);
        sliderView.startAutoCycle();

        // The listener only logs the current page position under the tag GGG.
        sliderView.setOnIndicatorClickListener(position -> Log.i("GGG", "onIndicatorClicked: " + sliderView.getCurrentPagePosition()));
        // This runs last, after the adapter exists. It fills the adapter's item list, which the
        // pages do not read: they show the server list.
        renewItems(sliderView);
    }

     void appNewApi() {
        Map<String, String> map = new HashMap<>();
        map.put("Access-Control-Allow-Headers", user.getUserAccessKey());
        Api.getService()
                .appNews(map)
                .enqueue(new Callback<AppNewModel>() {
                    @Override
                    public void onResponse(@NonNull Call<AppNewModel> call, @NonNull Response<AppNewModel> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            // Only the first news entry is shown. The isEmpty check runs before
                            // get(0), so an empty list shows the toast instead of throwing.
                            if (response.body().getStatus().equals("true") && !response.body().getData().isEmpty()) {
                                TextView textView = findViewById(R.id.text1);
                                String news = response.body().getData().get(0).getNews();
                                textView.setText(news);
                                // Replaces the initViews animation with the same 1500-pixel slide,
                                // but 2500 ms per pass and repeating without end. Fill-after keeps
                                // the end position.
                                TranslateAnimation animate = new TranslateAnimation(
                                        1500, //fromXDelta
                                        0,  //toXDelta
                                        0,  //fromYDelta
                                        0); // toYDelta

                                animate.setDuration(2500);
                                animate.setRepeatCount(Animation.INFINITE);
                                animate.setFillAfter(true);
                                textView.startAnimation(animate);
                            } else {
                                Toast.makeText(HomeActivity.this, "News not Found", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<AppNewModel> call, @NonNull Throwable t) {
                    }
                });
    }
}
