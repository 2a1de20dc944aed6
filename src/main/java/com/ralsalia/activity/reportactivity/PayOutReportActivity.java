/*
 * Shows a paged list of payout transactions fetched from the server, with a collapsible filter
 * panel for transaction id, status, pay status and two dates. initView wires the filter controls,
 * and loadList reads those fields afresh on each call, so the first load, the Search button and
 * every next page all query with whatever the fields hold at that moment. Responses go to
 * processLedgerRepoertList, which creates the adapter on the first non-empty result, replaces its
 * list on later searches and appends on load-more pages. The fields isMore and
 * per_page_item_counts are shared by these steps and decide whether loadNextData asks for another
 * page; tapping a row opens a detail dialog.
 */
package com.ralsalia.activity.reportactivity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralsalia.R;
import com.ralsalia.adapters.PayoutReportAdapter;
import com.ralsalia.api.Api;
import com.ralsalia.customspinnerclickcncash.OnSpinerItemClick;
import com.ralsalia.customspinnerclickcncash.SpinnerDialog;
import com.ralsalia.models.PayoutReportModel;
import com.ralsalia.otherutils.Page;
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

public class PayOutReportActivity extends AppCompatActivity {
    ProgressDialog progressDialog;
    RecyclerView recyclerView;
    /**
     * Is 0 while the filter panel is hidden and 1 while it is shown; each tap on lyFilter flips
     * it.
     */
    int clickbtn = 0;
    /**
     * Row count of the first page, recorded only when the adapter is created. It stays 0 until
     * then, so the short-page test in processLedgerRepoertList cannot fire before that.
     */
    private int per_page_item_counts;
    /**
     * Reset to true by each fresh search and cleared when a page comes back short, empty or at the
     * last page. loadNextData requests nothing while it is false.
     */
    private boolean isMore = true;
    User user;
    /**
     * Null until the first non-empty result arrives. The load-more listener is registered on this
     * adapter itself, so load-more calls only happen once it exists.
     */
    PayoutReportAdapter mAdapter;
    private View viewParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_out_report);
        // Keeps the keyboard hidden when the screen opens and pans the window instead of resizing
        // it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initView();
        // A staggered grid with one span lays the rows out as a single vertical column.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Initial load runs with the filter fields still blank, so only the page parameter is
        // sent.
        loadList(false, 1);
    }

    void initView() {
        EditText edtTxn = findViewById(R.id.edtTxn);
        EditText edtStatus = findViewById(R.id.edtStatus);
        EditText edtPaystaus = findViewById(R.id.edtPaystatus);
        EditText edtFromDate = findViewById(R.id.edtToDate);
        EditText edtToDate = findViewById(R.id.edtFromDate);
        recyclerView = findViewById(R.id.recylerRechrgeReport);
        TextView btnFilter = findViewById(R.id.btnFilter);
        LinearLayout lyFilter = findViewById(R.id.lyFilter);
        LinearLayout lyRecharge = findViewById(R.id.lyRecharge);
        LinearLayout lyRech = findViewById(R.id.lyRech);
        ImageView imgArrow = findViewById(R.id.imgArrow);
        viewParent = findViewById(R.id.viewParent);
        // The user cannot dismiss the progress dialog, so it closes only through exitDialog in the
        // request callbacks.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        user = new User(this);
        lyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickbtn == 0) {
                    Animation animSlideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    lyRecharge.startAnimation(animSlideDown);
                    imgArrow.setBackgroundResource(R.drawable.ic_arrow_up);
                    lyRecharge.setVisibility(View.VISIBLE);
                    btnFilter.setText("Hide Filter");
                    clickbtn = 1;
                } else {
                    Animation animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                    lyRecharge.startAnimation(animSlideUp);
                    btnFilter.setText("Filter");
                    imgArrow.setBackgroundResource(R.drawable.ic_arrow_download);
                    lyRecharge.setVisibility(View.GONE);
                    clickbtn = 0;
                }
            }
        });

        edtStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen text is copied into the field and later sent unchanged as the status
                // parameter.
                ArrayList<String> categoryList = new ArrayList<>();
                categoryList.add("FAILED");
                categoryList.add("SUCCESS");
                categoryList.add("PENDING");
                setStatusInSpinner(categoryList, PayOutReportActivity.this, "Select Status", edtStatus);
            }
        });


        edtPaystaus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> categoryList = new ArrayList<>();
                categoryList.add("PAID");
                categoryList.add("REFUNDED");
                setPayStatusInSpinner(categoryList, PayOutReportActivity.this, "Select Pay Status", edtPaystaus);
            }
        });


        // Both date fields share getDate, which writes the picked date into whichever view was
        // tapped.
        edtToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDate(v);
            }
        });
        edtFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDate(v);
            }
        });
        // Search always restarts from page 1 with the current filter values, because isLoad is
        // false.
        findViewById(R.id.btnSearchNow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadList(false, 1);
            }
        });

        findViewById(R.id.ly_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds the request from the filter fields and enqueues it. With isLoad false this is a fresh
     * search: the page is forced to 1, isMore is reset and the progress dialog is shown. With
     * isLoad true it fetches current_page for load-more and shows no dialog. Fields that are blank
     * after trimming are left out of the map.
     */
    void loadList(boolean isLoad, int current_page) {
        EditText edtTxn = findViewById(R.id.edtTxn);
        EditText edtStatus = findViewById(R.id.edtStatus);
        EditText edtPaystaus = findViewById(R.id.edtPaystatus);
        EditText edtFromDate = findViewById(R.id.edtToDate);
        EditText edtToDate = findViewById(R.id.edtFromDate);
        HashMap<String, String> postParam = new HashMap<>();
        // When offline, the page switches to content state 2 and no request is sent.
        if (!MyUtils.isConnected(this)) {
            Page.setPageContent(viewParent, 2);
            return;
        }
        if (!isLoad) {
            isMore = true;
            MyUtils.showDialog(progressDialog);
            current_page = 1;
        }
        // A load-more call for the third page sends "3". A fresh search always sends "1", whatever
        // was passed in.
        postParam.put("page", String.valueOf(current_page));
        if (!edtTxn.getText().toString().trim().isEmpty()) {
            postParam.put("txnID", edtTxn.getText().toString().trim());
        }
        if (!edtStatus.getText().toString().trim().isEmpty()) {
            postParam.put("status", edtStatus.getText().toString().trim());
        }

        if (!edtPaystaus.getText().toString().trim().isEmpty()) {
            postParam.put("pay_status", edtPaystaus.getText().toString().trim());
        }


        if (!edtFromDate.getText().toString().trim().isEmpty()) {
            postParam.put("startdate", edtFromDate.getText().toString().trim());
        }
        if (!edtToDate.getText().toString().trim().isEmpty()) {
            postParam.put("enddate", edtToDate.getText().toString().trim());
        }

        HashMap<String, String> header = new HashMap<>();
        // The user's access key travels in this header, read through a newly built User.
        header.put("Access-Control-Allow-Headers", new User(this).getUserAccessKey());
        // The callback needs an effectively final copy, because current_page may be reassigned
        // above.
        int finalCurrent_page = current_page;
        Api.getService().payoutReport(header, postParam).enqueue(new Callback<PayoutReportModel>() {
            @Override
            public void onResponse(Call<PayoutReportModel> call, Response<PayoutReportModel> response) {
                // The dialog is closed on every outcome before the response is examined.
                MyUtils.exitDialog(progressDialog);
                // An HTTP error code or an empty body only shows the toast and leaves the page
                // content as it was.
                if (response.isSuccessful() && response.body() != null) {
                    processLedgerRepoertList(response, isLoad, finalCurrent_page);
                } else {
                    showInvalid();
                }
            }

            @Override
            public void onFailure(Call<PayoutReportModel> call, Throwable t) {
                MyUtils.exitDialog(progressDialog);
                // A network failure shows content state 2, the same state used when offline, plus
                // the toast.
                Page.setPageContent(viewParent, 2);
                showInvalid();
            }
        });
    }

    void showInvalid() {
        Toast.makeText(this, "Invalid Server Response....", Toast.LENGTH_SHORT).show();
    }

    /**
     * Only a status string equal to "true" is treated as success. Any other status, or an empty
     * result on a fresh search, ends in content state 3 at the bottom.
     */
    void processLedgerRepoertList(Response<PayoutReportModel> response, boolean isLoad, int current_page) {
        if (response.body().getStatus().equals("true")) {
            if (response.body().getAllRecords() != null && response.body().getAllRecords().size() > 0) {
                Page.setPageContent(viewParent, 1);
                int current_item_counts = response.body().getAllRecords().size();
                // Suppose the first page returned 10 rows, so per_page_item_counts is 10. A later
                // page with 4 rows gives 4 < 10, and isMore turns false. With pages = 3, a full
                // page 3 also stops paging, since 3 >= 3. On the very first page
                // per_page_item_counts is still 0, so only the page-count test applies.
                if (current_item_counts < per_page_item_counts || current_page >= response.body().getPages()) {
                    isMore = false;
                }
                if (isLoad) {
                    mAdapter.insertData(response.body().getAllRecords());
                    mAdapter.notifyDataSetChanged();
                } else {
                    Log.e("page ", current_item_counts + " " + current_page);
                    // loadList forces page 1 for every non-load call, so this branch runs whenever
                    // an adapter already exists, which means every search after the first success.
                    if (mAdapter != null && current_page == 1) {
                        mAdapter.replaceList(response.body().getAllRecords());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Log.e("page ", "beepboop");
                        // Reached only when no adapter exists yet. This is the one place the
                        // per-page size is recorded, and it is recorded after the short-page test
                        // above has already run.
                        per_page_item_counts = response.body().getAllRecords().size();
                        mAdapter = new PayoutReportAdapter(this, current_item_counts, response.body().getAllRecords());
                        recyclerView.setAdapter(mAdapter);
                        mAdapter.setOnLoadMoreListener(page -> loadNextData(page));
                        mAdapter.setOnItemClickListener(this::onItemClick);
                    }
                }
                return;
            } else {
                // An empty result also ends paging, so scrolling stops requesting further pages. A
                // load-more page keeps the rows already shown and only drops the loading row.
                isMore = false;
                if (isLoad) {
                    mAdapter.insertData(new ArrayList<>());
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
        // Content state 3 is reached when the status is not "true" or when a fresh search returns
        // no rows.
        Page.setPageContent(viewParent, 3);
    }


    /**
     * The adapter calls this with the page number it wants next. Once isMore is false, scrolling
     * further sends no request.
     */
    private void loadNextData(int index) {
        Log.e("Load More", "" + isMore);
        if (isMore)
            recyclerView.post(() -> {
                // The loading state is set before the request, so the later insertData or empty
                // insert in processLedgerRepoertList follows it.
                mAdapter.setLoading();
                loadList(true, index);
            });

    }


    /**
     * Builds a new dialog on each tap and fills every field from the tapped record.
     */
    public void onItemClick(View view, PayoutReportModel.AllRecord1 obj, int position) {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_full_dmt_details);
        TextView txtAgentId = dialog.findViewById(R.id.txtAgentId);
        TextView txtTxnId = dialog.findViewById(R.id.txtTxnId);
        TextView txtUserId = dialog.findViewById(R.id.txtUserId);
        TextView txtOperator = dialog.findViewById(R.id.txtOperator);
        TextView txtUsername = dialog.findViewById(R.id.txtUsername);
        TextView txtMobile = dialog.findViewById(R.id.txtMobile);
        TextView txtAmount = dialog.findViewById(R.id.txtAmount);
        TextView txtCommission = dialog.findViewById(R.id.txtCommission);
        TextView txtStatus = dialog.findViewById(R.id.txtStatus);
        TextView txtPayStatus = dialog.findViewById(R.id.txtPayStatus);
        TextView txtApi = dialog.findViewById(R.id.txtApi);
        TextView txtBankName = dialog.findViewById(R.id.txtBankName);
        TextView txtDate = dialog.findViewById(R.id.txtDate);
        TextView txtBankAccount = dialog.findViewById(R.id.txtBankAccount);
        TextView txtIfscCode = dialog.findViewById(R.id.txtIfscCode);
        TextView txtGSTStatus = dialog.findViewById(R.id.txtGSTStatus);
        TextView txtGSTCharge = dialog.findViewById(R.id.txtGSTCharge);
        TextView txtDeductAmount = dialog.findViewById(R.id.txtDeductAmount);
        TextView txtUtr = dialog.findViewById(R.id.txtUtr);
        txtAgentId.setText(obj.getAgentId());
        txtTxnId.setText(obj.getTxnId());
        txtUserId.setText(obj.getUserId());
        txtOperator.setText(obj.getOperator());
        txtUsername.setText(obj.getName());
        txtMobile.setText(obj.getMobile());
        txtBankName.setText(obj.getBankName());
        txtBankAccount.setText(obj.getBankAccount());
        txtIfscCode.setText(obj.getIfscCode());
        txtGSTStatus.setText(obj.getGstChargeStatus());
        txtGSTCharge.setText(obj.getGstCharge());
        txtDeductAmount.setText(obj.getDeductAmount());
        txtAmount.setText(obj.getAmount());
        txtCommission.setText(obj.getCommission());
        txtStatus.setText(obj.getStatus());
        txtPayStatus.setText(obj.getPayStatus());
        txtApi.setText(obj.getApi());
        txtDate.setText(obj.getCreateDate());
        // When the record has no UTR, the field keeps whatever text the layout defines.
        if (obj.getUtr() != null)
            txtUtr.setText(obj.getUtr());

        // Both the button and the back area only dismiss the dialog; nothing is reloaded.
        Button btn = (Button) dialog.findViewById(R.id.btn_dialog);
        btn.setOnClickListener(v -> dialog.dismiss());

        dialog.findViewById(R.id.ly_back).setOnClickListener(v -> dialog.dismiss());

        dialog.show();


    }


    /**
     * Opens a date picker preset to today and writes the chosen date into mView.
     */
    public void getDate(final  View mView) {
        final Calendar myCalendar = Calendar.getInstance();

        DatePickerDialog.OnDateSetListener date = (view, year, monthOfYear, dayOfMonth) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String myFormat = "dd/MM/yyyy";
            // Locale.US keeps the digits ASCII whatever the device locale is. Months are
            // zero-based, so day 5 with monthOfYear 2 formats as 05/03/ followed by the four-digit
            // year.
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
            // Only EditText targets receive the text; a pick on any other view is dropped.
            if (mView instanceof EditText) {
                ((EditText) mView).setText(sdf.format(myCalendar.getTime()));
            }
        };
        final DatePickerDialog dialog = new DatePickerDialog(this, date, myCalendar.get(Calendar.YEAR), myCalendar
                .get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
        // Subtracting one second from now still allows today but blocks every later day.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        dialog.show();
    }


    /**
     * Opens a searchable, cancellable list dialog with the given choices and puts the picked item
     * into et. The keyboard stays closed until the user taps the search box.
     */
    void setStatusInSpinner(ArrayList<String> categoryList, final Activity act, String title, EditText et) {
        SpinnerDialog sd = new SpinnerDialog(act, categoryList, title);
        sd.setTitleColor(getResources().getColor(R.color.overlay_dark_30));
        sd.setSearchIconColor(getResources().getColor(R.color.gray1));
        sd.setSearchTextColor(getResources().getColor(R.color.colorAccent));
        sd.setItemColor(getResources().getColor(R.color.overlay_dark_50));
        sd.setItemDividerColor(getResources().getColor(R.color.colorAccent));
        sd.setCloseColor(getResources().getColor(R.color.blue_600));
        sd.setCancellable(true); // for cancellable
        sd.setShowKeyboard(false);
        sd.showSpinerDialog();
        // The listener is bound after the dialog is shown; a pick needs a user tap, so no
        // selection can happen before binding.
        sd.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                et.setText(item);
            }
        });
    }


    /**
     * Same styling and behaviour as setStatusInSpinner; the picked item becomes the pay_status
     * filter on the next search.
     */
    void setPayStatusInSpinner(ArrayList<String> categoryList, final Activity act, String title, EditText et) {
        SpinnerDialog sd = new SpinnerDialog(act, categoryList, title);
        sd.setTitleColor(getResources().getColor(R.color.overlay_dark_30));
        sd.setSearchIconColor(getResources().getColor(R.color.gray1));
        sd.setSearchTextColor(getResources().getColor(R.color.colorAccent));
        sd.setItemColor(getResources().getColor(R.color.overlay_dark_50));
        sd.setItemDividerColor(getResources().getColor(R.color.colorAccent));
        sd.setCloseColor(getResources().getColor(R.color.blue_600));
        sd.setCancellable(true); // for cancellable
        sd.setShowKeyboard(false);
        sd.showSpinerDialog();
        sd.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                et.setText(item);
            }
        });
    }

}
