/*
 * Shows a paged report of express DMT transactions, filtered by transaction id, status, pay status
 * and a date range. onCreate sets up the views and requests page 1; the search button repeats that
 * request with the current filter values. loadList posts the filters and page number through
 * Retrofit, and processLedgerRepoertList either builds the adapter, replaces its rows or appends a
 * page. The adapter's load-more callback reaches loadNextData, which calls loadList again for the
 * next page while isMore is true. Tapping a row opens a dialog with that record's full details.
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
import com.ralsalia.adapters.ExpressDmtAdapterReport;
import com.ralsalia.api.Api;
import com.ralsalia.customspinnerclickcncash.OnSpinerItemClick;
import com.ralsalia.customspinnerclickcncash.SpinnerDialog;
import com.ralsalia.models.ExpressDmtReportModel;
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

public class ExpressDmtReportActivity extends AppCompatActivity
{
/**
 * Starts at 0 and is set only when the adapter is first built, to the size of the first page.
 * While it is 0, the "data_count < per_page_item_counts" test cannot pass, so only the page count
 * can end paging.
 */
private int per_page_item_counts;
ExpressDmtAdapterReport mAdapter;
RecyclerView recyclerView;
/**
 * Toggle for the filter panel: 0 means hidden (the panel starts GONE-styled), 1 means shown. Each
 * click flips it and the panel's visibility together.
 */
int clickbtn = 0;
ProgressDialog progressDialog;
User user;
private View viewParent;
/**
 * Whether another page may be requested. A fresh search resets it to true; a short page, the last
 * page or an empty result sets it to false.
 */
private boolean isMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_dmt_report);
        initView();
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(
                1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // The first load uses whatever the filter fields hold at start-up, normally nothing, so
        // only "page" is sent.
        loadList(false, 1);
    }

    private void initView() {
        EditText edtTxn = findViewById(R.id.edtTxn);
        EditText edtStatus = findViewById(R.id.edtStatus);
        EditText edtPaystatus = findViewById(R.id.edtPaystatus);
        EditText edtFromDate = findViewById(R.id.edtToDate);
        EditText edtToDate = findViewById(R.id.edtFromDate);
        recyclerView = findViewById(R.id.recylerRechrgeReport);
        TextView btnFilter = findViewById(R.id.btnFilter);
        LinearLayout lyFilter = findViewById(R.id.lyFilter);
        LinearLayout lyRecharge = findViewById(R.id.lyRecharge);
        LinearLayout lyRech = findViewById(R.id.lyRech);
        ImageView imgArrow = findViewById(R.id.imgArrow);
        viewParent = findViewById(R.id.viewParent);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        user = new User(this);

        // The same click both animates the panel and flips clickbtn, so the arrow icon, button
        // label and visibility stay in step with the flag.
        lyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickbtn == 0) {
                    Animation animSlideDown = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_down);
                    lyRecharge.startAnimation(animSlideDown);
                    imgArrow.setBackgroundResource(R.drawable.ic_arrow_up);
                    lyRecharge.setVisibility(View.VISIBLE);
                    btnFilter.setText("Hide Filter");
                    clickbtn = 1;
                } else {
                    Animation animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.slide_up);
                    lyRecharge.startAnimation(animSlideUp);
                    btnFilter.setText("Filter");
                    imgArrow.setBackgroundResource(R.drawable.ic_arrow_download);
                    lyRecharge.setVisibility(View.GONE);
                    clickbtn = 0;
                }
            }
        });

        // The status and pay status fields open a pick list instead of taking typed text. The
        // chosen word is what loadList later sends.
        edtStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> item = new ArrayList<>();
                item.add("FAILED");
                item.add("SUCCESS");
                item.add("PENDING");
                setStatusInSpinner(item,ExpressDmtReportActivity.this,"Select Status",edtStatus);
            }
        });

        edtPaystatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> item = new ArrayList<>();
                item.add("PAID");
                item.add("REFUNDED");
                setPayStatusInSpinner(item,ExpressDmtReportActivity.this,"Select Pay Status",edtPaystatus);
            }
        });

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

        findViewById(R.id.btnSearchNow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadList(false,1);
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
     * Styles and shows a searchable pick list of items titled msg. The listener writes the picked
     * string into edtStatus and ignores the position.
     */
    void setStatusInSpinner(ArrayList<String> items, Activity activity, String msg, EditText edtStatus) {
        SpinnerDialog spinnerDialog = new SpinnerDialog(activity, items, msg);
        spinnerDialog.setTitleColor(getResources().getColor(R.color.overlay_dark_30));
        spinnerDialog.setSearchIconColor(getResources().getColor(R.color.gray1));
        spinnerDialog.setSearchTextColor(getResources().getColor(R.color.colorAccent));
        spinnerDialog.setItemColor(getResources().getColor(R.color.overlay_dark_50));
        spinnerDialog.setItemDividerColor(getResources().getColor(R.color.colorAccent));
        spinnerDialog.setCloseColor(getResources().getColor(R.color.blue_600));
        spinnerDialog.setCancellable(true);
        spinnerDialog.setShowKeyboard(false);
        spinnerDialog.showSpinerDialog();
        // The listener is bound after showSpinerDialog. It only has to be in place before the user
        // taps an item.
        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
               edtStatus.setText(item);
            }
        });
    }

    /**
     * Same dialog as setStatusInSpinner. The pick is written into edtPayStatus, the pay status
     * field.
     */
    void setPayStatusInSpinner(ArrayList<String> items, Activity activity, String msg, EditText edtPayStatus) {
        SpinnerDialog spinnerDialog = new SpinnerDialog(activity, items, msg);
        spinnerDialog.setTitleColor(getResources().getColor(R.color.overlay_dark_30));
        spinnerDialog.setSearchIconColor(getResources().getColor(R.color.gray1));
        spinnerDialog.setSearchTextColor(getResources().getColor(R.color.colorAccent));
        spinnerDialog.setItemColor(getResources().getColor(R.color.overlay_dark_50));
        spinnerDialog.setItemDividerColor(getResources().getColor(R.color.colorAccent));
        spinnerDialog.setCloseColor(getResources().getColor(R.color.blue_600));
        spinnerDialog.setCancellable(true);
        spinnerDialog.setShowKeyboard(false);
        spinnerDialog.showSpinerDialog();
        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                edtPayStatus.setText(item);
            }
        });
    }

    /**
     * Opens a date picker that starts on today's date and writes the picked date into the clicked
     * view, if it is an EditText.
     */
    public void getDate(final View view) {
        final Calendar myCalendar = Calendar.getInstance();
        // DatePicker months are zero-based, as is Calendar.MONTH, so month is stored as given.
        // Month 0 is formatted as "01" by MM.
        DatePickerDialog.OnDateSetListener date = (datePicker, year, month, day) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, month);
            myCalendar.set(Calendar.DAY_OF_MONTH, day);
            String myFormat = "yyyy/MM/dd";
            // Locale.US keeps the digits and separators fixed whatever the device language is. The
            // text is sent to the server as is.
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
            if (view instanceof EditText) {
                ((EditText) view).setText(sdf.format(myCalendar.getTime()));
            }
        };

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
        // The limit is one second before now, so today is still the latest date that can be picked
        // and future dates are blocked.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * Requests one page of the report. With isForMore false, pageNo is forced to 1, isMore is
     * reset and the progress dialog is shown; a load-more call skips all three. The fields are
     * looked up again here so each request sends their current text.
     */
    void loadList(final boolean isForMore, int pageNo) {
        EditText edtStatus = findViewById(R.id.edtStatus);
        EditText edtPaystatus = findViewById(R.id.edtPaystatus);
        EditText edtFromDate = findViewById(R.id.edtToDate);
        EditText edtToDate = findViewById(R.id.edtFromDate);
        HashMap<String, String> parms = new HashMap<>();

        // With no connection, no request is made and the page switches to state 2, the same state
        // a network failure shows.
        if (!MyUtils.isConnected(this)) {
            Page.setPageContent(viewParent, 2);
            return;
        }
        if (!isForMore) {
            isMore = true;
            MyUtils.showDialog(progressDialog);
            pageNo = 1;
        }
            // Only non-blank, trimmed filter values are added, so empty fields are left out of the
            // request rather than sent as empty strings.
            parms.put("page",String.valueOf(pageNo));
            EditText edtTxn = findViewById(R.id.edtTxn);
            if(!edtTxn.getText().toString().trim().isEmpty()){
                parms.put("txnID",edtTxn.getText().toString().trim());
            }
            if(!edtStatus.getText().toString().trim().isEmpty()){
                parms.put("status",edtStatus.getText().toString().trim());
            }
            if(!edtPaystatus.getText().toString().trim().isEmpty()){
                parms.put("pay_status",edtPaystatus.getText().toString().trim());
            }
            if(!edtFromDate.getText().toString().trim().isEmpty()){
                parms.put("startdate",edtFromDate.getText().toString().trim());
            }
            if(!edtToDate.getText().toString().trim().isEmpty()){
                parms.put("enddate",edtToDate.getText().toString().trim());
            }

        HashMap<String, String> headers = new HashMap<>();
        // The user's access key is sent in a header named Access-Control-Allow-Headers on every
        // report request.
        headers.put("Access-Control-Allow-Headers", new User(this).getUserAccessKey());
        // Copied into a local variable because pageNo may be reassigned above, and the callback
        // can only capture effectively final values.
        int currentPage = pageNo;
        Api.getService().expressdmtReport(headers,parms).enqueue(new Callback<ExpressDmtReportModel>() {
            @Override
            public void onResponse(Call<ExpressDmtReportModel> call, Response<ExpressDmtReportModel> response) {
                MyUtils.exitDialog(progressDialog);
                // A non-2xx response or an empty body only shows a toast. The rows already on
                // screen and the page state are left as they were.
                if (response.isSuccessful() && response.body() != null) {
                    processLedgerRepoertList(response, isForMore, currentPage);
                } else {
                    showInvalid();
                }
            }

            @Override
            public void onFailure(Call<ExpressDmtReportModel> call, Throwable t) {
                Toast.makeText(ExpressDmtReportActivity.this, "error", Toast.LENGTH_SHORT).show();
                MyUtils.exitDialog(progressDialog);
                Page.setPageContent(viewParent, 2);
                showInvalid();

            }
        });
    }
    void showInvalid() {
        Toast.makeText(this, "Invalid Server Response....", Toast.LENGTH_SHORT).show();

    }

    /**
     * Works on a response whose body is known not to be null. A status other than "true", or a
     * first page with no records, ends in page state 3. A page with records shows state 1 and
     * returns early.
     */
    void processLedgerRepoertList(Response<ExpressDmtReportModel> response, boolean isForMore, int currentPage) {
        if (response.body().getStatus().equals("true")) {
            if (response.body().getAllRecords() != null && response.body().getAllRecords().size() > 0) {
                Page.setPageContent(viewParent, 1);
                int data_count = response.body().getAllRecords().size();
                // Paging stops on a short page or when the server's page count is reached.
                // Example: the first page brings 10 records and pages is 3, so
                // per_page_item_counts becomes 10. Page 3 then stops paging because 3 >= 3, and so
                // would a page 2 with only 4 records.
                if (data_count < per_page_item_counts || currentPage >= response.body().getPages()) {
                    isMore = false;
                    Toast.makeText(this, "finish", Toast.LENGTH_SHORT).show();
                }
                // A load-more page is appended to the existing adapter, which must have been built
                // by an earlier first-page load.
                if (isForMore) {
                    mAdapter.insertData(response.body().getAllRecords());
                    mAdapter.notifyDataSetChanged();
                } else {
                    Log.e("page ", data_count + " " + currentPage);
                    // currentPage is always 1 on this branch, since loadList forces page 1 when
                    // isForMore is false. A repeat search therefore reuses the adapter, and only
                    // the very first load builds one.
                    if (mAdapter != null && currentPage == 1) {
                        mAdapter.replaceList(response.body().getAllRecords());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Log.e("page ", "beepboop");
                        // The first page's size is taken as the page size for all later short-page
                        // checks.
                        per_page_item_counts = response.body().getAllRecords().size();
                        mAdapter = new ExpressDmtAdapterReport(this, data_count, response.body().getAllRecords());
                        recyclerView.setAdapter(mAdapter);
                        // The load-more and row-click listeners are attached only here, once, when
                        // the adapter is created.
                        mAdapter.setOnLoadMoreListener(page -> loadNextData(page));
                        mAdapter.setOnItemClickListener(this::onItemClick);
                    }
                }
                return;
            } else {
                // A successful status with no records also stops paging. A load-more page keeps the
                // rows already shown and only drops the loading row; otherwise it falls through to
                // page state 3 below.
                isMore = false;
                if (isForMore) {
                    mAdapter.insertData(new ArrayList<>());
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
        // Reached when the status is not "true" or when a first-page load returns no records.
        Page.setPageContent(viewParent, 3);
    }

    /**
     * Called by the adapter when the list wants more rows. With isMore false the call does
     * nothing, so no request goes past the last page.
     */
    private void loadNextData(int page) {
        Log.e("Load More", "" + isMore);
        if (isMore) {
            // Posting to the RecyclerView defers setLoading and the request to a later main-thread
            // pass instead of changing the adapter inside its own callback.
            recyclerView.post(() -> {
                mAdapter.setLoading();
                loadList(true, page);
            });
        }
    }

    /**
     * Opens a full-screen detail dialog for one record and copies each of its fields into the
     * matching TextView. The close button and the back row both dismiss it.
     */
    public void onItemClick(View view, ExpressDmtReportModel.AllRecord1 obj, int position) {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_full_dmt_details);
        TextView txtAgent = dialog.findViewById(R.id.txtAgentId);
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
        TextView txtIfsc = dialog.findViewById(R.id.txtIfscCode);
        TextView txtGstChargeStatus = dialog.findViewById(R.id.txtGSTStatus);
        TextView txtGstCharge = dialog.findViewById(R.id.txtGSTCharge);
        TextView txtDeductAmount = dialog.findViewById(R.id.txtDeductAmount);
        TextView txtUtr = dialog.findViewById(R.id.txtUtr);
        txtAgent.setText(obj.getAgentId());
        txtTxnId.setText(obj.getTxnId());
        txtUserId.setText(obj.getUserId());
        txtOperator.setText(obj.getOperator());
        txtUsername.setText(obj.getName());
        txtMobile.setText(obj.getMobile());
        txtBankName.setText(obj.getBankName());
        txtBankAccount.setText(obj.getBankAccount());
        txtIfsc.setText(obj.getIfscCode());
        txtGstChargeStatus.setText(obj.getGstChargeStatus());
        txtGstCharge.setText(obj.getGstCharge());
        txtDeductAmount.setText(obj.getDeductAmount());
        txtAmount.setText(obj.getAmount());
        txtCommission.setText(obj.getCommission());
        txtStatus.setText(obj.getStatus());
        txtPayStatus.setText(obj.getPayStatus());
        txtApi.setText(obj.getApi());
        txtDate.setText(obj.getCreateDate());
        // UTR is copied only when it is present, so a record without one keeps the layout's
        // default text.
        if (obj.getUtr() != null)
            txtUtr.setText(obj.getUtr());
        ((Button) dialog.findViewById(R.id.btn_dialog)).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.ly_back).setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }
}
