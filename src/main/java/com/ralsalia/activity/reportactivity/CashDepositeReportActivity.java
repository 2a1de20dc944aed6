/*
 * Shows a paged, filterable report of cash-deposit records fetched from a remote service, and
 * opens any record's full details in a dialog. onCreate wires the views, sets up a single-column
 * list and starts a first fetch. loadList builds the query from the filter fields and a page
 * number, and its Retrofit callback hands good bodies to processLedgerRepoertList, which creates
 * the adapter, replaces its rows, or appends a page. The adapter's load-more callback returns
 * through loadNextData, which calls loadList with the next page while isMore is set; isMore,
 * per_page_item_counts and cashReportAdapter carry state between these calls.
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
import com.ralsalia.adapters.CashDepositeReportAdapter;
import com.ralsalia.api.Api;
import com.ralsalia.customspinnerclickcncash.OnSpinerItemClick;
import com.ralsalia.customspinnerclickcncash.SpinnerDialog;
import com.ralsalia.models.CashReportModel;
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

public class CashDepositeReportActivity extends AppCompatActivity {
    User user;
    ProgressDialog progressDialog;
    RecyclerView recyclerView;
    CashDepositeReportAdapter cashReportAdapter;
    /**
     * Page size learned from the first page's record count, and set only when the adapter is first
     * created. While it is still 0, the size test in processLedgerRepoertList can never end
     * paging, so only the server's page count can.
     */
    private int per_page_item_counts;
    /**
     * Cleared when a page comes back short, empty, or at or past the last page. loadNextData
     * checks it before asking for more, and every fresh load sets it back to true.
     */
    private boolean isMore = true;
    private View viewParent;
    /**
     * Filter panel toggle: 0 means hidden and 1 means shown. Only the lyFilter click listener
     * changes it.
     */
    int clickbtn = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_deposite_report);
        // Keeps the keyboard hidden on entry and pans the window, rather than resizing it, when a
        // field gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Must run before the list setup below, because initView is what assigns recyclerView.
        initView();
        // A staggered grid with one span lays the rows out as a plain vertical list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        // First fetch; the filter fields are still empty, so only the page number is sent.
        loadList(false, 1);
    }

    private void initView() {
        final EditText edtTxn = (EditText) findViewById(R.id.edtTxn);
        final EditText edtStatus = (EditText) findViewById(R.id.edtStatus);
        final EditText edtPaystaus = (EditText) findViewById(R.id.edtPaystatus);
        final EditText edtFromDate = (EditText) findViewById(R.id.edtToDate);
        final EditText edtToDate = (EditText) findViewById(R.id.edtFromDate);

        recyclerView = (RecyclerView) findViewById(R.id.recylerRechrgeReport);

        final TextView btnFilter = findViewById(R.id.btnFilter);
        final LinearLayout lyFilter = findViewById(R.id.lyFilter);
        final LinearLayout lyRecharge = findViewById(R.id.lyRecharge);
        final LinearLayout lyRech = findViewById(R.id.lyRech);
        final ImageView imgArrow = findViewById(R.id.imgArrow);

        viewParent = findViewById(R.id.viewParent);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        user = new User(this);

        lyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Showing the panel animates it in, flips the arrow and relabels the button; the
                // else branch undoes each of these steps.
                if (clickbtn == 0) {
                    Animation slideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    lyRecharge.startAnimation(slideDown);
                    imgArrow.setBackgroundResource(R.drawable.ic_arrow_up);
                    lyRecharge.setVisibility(View.VISIBLE);
                    btnFilter.setText("Hide Filter");
                    clickbtn = 1;

                } else {
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                    lyRecharge.startAnimation(animation);
                    btnFilter.setText("Filter");
                    imgArrow.setBackgroundResource(R.drawable.ic_arrow_download);
                    lyRecharge.setVisibility(View.GONE);
                    clickbtn = 0;

                }

            }
        });

        // The status field opens a picker instead of taking typed text. The chosen value is sent
        // as "status" on the next search.
        edtStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ArrayList<String> statusList = new ArrayList<>();
                statusList.add("FAILED");
                statusList.add("SUCCESS");
                statusList.add("PENDING");
                setStatusInSpinner(statusList, CashDepositeReportActivity.this, "Select Status", edtStatus);
            }
        });


        edtPaystaus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ArrayList<String> payStatusList = new ArrayList<>();
                payStatusList.add("PAID");
                payStatusList.add("REFUNDED");
                setPayStatusInSpinner(payStatusList, CashDepositeReportActivity.this, "Select Pay Status", edtPaystaus);
            }
        });

        // Both date fields share getDate, which writes the picked date back into whichever field
        // was tapped.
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

        // Search always does a fresh load, so it restarts at page 1 and replaces the rows already
        // shown.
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
     * Opens a searchable picker over the given strings and writes the chosen item's text into
     * editText. Cancelling leaves the field unchanged.
     */
    void setStatusInSpinner(final ArrayList<String> stringArrayList, Activity activity, String headingText, final EditText editText) {
        SpinnerDialog spinnerDialog = new SpinnerDialog(activity, stringArrayList, headingText);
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
                editText.setText(item);
            }
        });
    }

    /**
     * Styled the same way as setStatusInSpinner; only the list and heading passed in differ.
     */
    void setPayStatusInSpinner(final ArrayList<String> stringArrayList, Activity activity, String headingText, final EditText editText) {
        SpinnerDialog spinnerDialog = new SpinnerDialog(activity, stringArrayList, headingText);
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
                editText.setText(item);
            }
        });
    }

    /**
     * Opens a date picker that starts on today. The chosen date is written as yyyy/MM/dd with
     * Locale.US, so the digits stay ASCII on any device locale. The picker's month is zero-based,
     * like Calendar.MONTH, so the formatter prints it one-based.
     */
    public void getDate(final View view) {
        final Calendar myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = (datePicker, year, monthOfYear, dayOfMonth) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String myFormat = "yyyy/MM/dd";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
            // Only EditText targets receive the text; any other view passed in is left alone.
            if (view instanceof EditText) {
                ((EditText) view).setText(sdf.format(myCalendar.getTime()));
            }

        };

        DatePickerDialog datePickerDialog = new DatePickerDialog(CashDepositeReportActivity.this, date,
                myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));

        // The maximum is one second before now, so future days cannot be picked but today still
        // can.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * With isLoadMore false this is a fresh load, and the currentPage argument is overridden to 1.
     * Each filter field is trimmed, and a blank field is left out of the query entirely.
     */
    void loadList(boolean isLoadMore, int currentPage) {


        final EditText edtStatus = (EditText) findViewById(R.id.edtStatus);
        final EditText edtPayStatus = (EditText) findViewById(R.id.edtPaystatus);
        final EditText edtFromDate = (EditText) findViewById(R.id.edtToDate);
        final EditText edtToDate = (EditText) findViewById(R.id.edtFromDate);

        HashMap<String, String> par = new HashMap<>();

        // The offline check comes first, so no dialog is shown and no request is made without a
        // connection.
        if (!MyUtils.isConnected(this)) {
            Page.setPageContent(viewParent, 2);
            return;
        }
        // A fresh load always restarts at page 1 and re-arms paging, whatever page the caller
        // passes. Only fresh loads show the progress dialog, so load-more requests run without it.
        if (!isLoadMore) {
            currentPage = 1;
            isMore = true;
            MyUtils.showDialog(progressDialog);
        }

        // A separate copy is needed because currentPage may be reassigned above, and the callback
        // below can only capture an effectively final variable.
        int finalCurrentPage = currentPage;
        par.put("page", String.valueOf(currentPage));

        EditText edtTxn = findViewById(R.id.edtTxn);
        // A blank field adds no key, so with every filter empty the server receives only "page".
        if (!edtTxn.getText().toString().trim().isEmpty()) {
            par.put("txnID", edtTxn.getText().toString().trim());
        }

        if (!edtStatus.getText().toString().trim().isEmpty()) {
            par.put("status", edtStatus.getText().toString().trim());
        }

        if (!edtPayStatus.getText().toString().trim().isEmpty()) {
            par.put("pay_status", edtPayStatus.getText().toString().trim());
        }

        if (!edtFromDate.getText().toString().trim().isEmpty()) {
            par.put("startdate", edtFromDate.getText().toString().trim());
        }

        if (!edtToDate.getText().toString().trim().isEmpty()) {
            par.put("enddate", edtToDate.getText().toString().trim());
        }


        HashMap<String, String> header = new HashMap<>();
        // The user's stored access key travels in a request header under this name.
        header.put("Access-Control-Allow-Headers", new User(this).getUserAccessKey());
        Call<CashReportModel> call = Api.getService().cashdepositetReport(header, par);

        // The request runs asynchronously; exactly one of the two callbacks below runs for it.
        call.enqueue(new Callback<CashReportModel>() {
            @Override
            public void onResponse(Call<CashReportModel> call, Response<CashReportModel> response) {

                // The dialog is closed on every response. For load-more calls it was never shown,
                // and exitDialog is called anyway.
                MyUtils.exitDialog(progressDialog);
                // A non-2xx response or a missing body leaves the list unchanged and only shows a
                // toast.
                if (response.isSuccessful() && response.body() != null) {
                    processLedgerRepoertList(response, isLoadMore, finalCurrentPage);
                } else {
                    showInvalid();
                }
            }

            @Override
            public void onFailure(Call<CashReportModel> call, Throwable t) {
                // On a transport failure the page is set to the same state as the offline case,
                // and both toasts appear.
                Toast.makeText(CashDepositeReportActivity.this, "error", Toast.LENGTH_SHORT).show();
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
     * Acts only when the body's status string equals "true". Any other value falls through to the
     * empty page.
     */
    void processLedgerRepoertList(Response<CashReportModel> response, boolean isLoadMore, int currentPage) {
        if (response.body().getStatus().equals("true")) {
            if (response.body().getAllRecords() != null && (response.body().getAllRecords().size() > 0)) {
                Page.setPageContent(viewParent, 1);
                int totalCount = response.body().getAllRecords().size();
                // Example: the first page returns 20 records, so per_page_item_counts becomes 20.
                // A later page with 12 gives 12 < 20 and ends paging. A full page 5 with
                // getPages() of 5 also ends it through the second test.
                if (totalCount < per_page_item_counts || currentPage >= response.body().getPages()) {
                    isMore = false;
                    Toast.makeText(CashDepositeReportActivity.this, "finish", Toast.LENGTH_SHORT).show();
                }
                // Load-more requests only come from the adapter's own callback, so the adapter
                // already exists here and the new page is appended.
                if (isLoadMore) {
                    cashReportAdapter.insertData(response.body().getAllRecords());
                    cashReportAdapter.notifyDataSetChanged();
                } else {
                    Log.e("page ", totalCount + " " + currentPage);

                    // A fresh load always passes page 1, so the else branch runs only while the
                    // adapter is still null, which is the first successful fetch. Later searches
                    // reuse the adapter and swap its rows.
                    if (cashReportAdapter != null && currentPage == 1) {
                        cashReportAdapter.replaceList(response.body().getAllRecords());
                        cashReportAdapter.notifyDataSetChanged();
                    } else {
                        Log.e("page ", "beepboop");

                        // The record count of the first page becomes the page size used by the
                        // short-page test above.
                        per_page_item_counts = response.body().getAllRecords().size();
                        cashReportAdapter = new CashDepositeReportAdapter(this, totalCount, response.body().getAllRecords());
                        recyclerView.setAdapter(cashReportAdapter);
                        // The adapter reports the next page number to loadNextData and reports row
                        // taps to onItemClick.
                        cashReportAdapter.setOnLoadMoreListener(nextPage -> loadNextData(nextPage));
                        cashReportAdapter.setOnItemClickListener((view, model, pos) -> onItemClick(view, model, pos));

                    }
                }
                // Returning here keeps the empty-page state at the bottom from replacing the list
                // just shown.
                return;
            } else {
                // An empty record list also ends paging. A load-more page only drops the loading
                // row and keeps the rows already shown; a fresh load falls through to the empty page.
                isMore = false;
                if (isLoadMore) {
                    cashReportAdapter.insertData(new ArrayList<>());
                    cashReportAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
        // No records or unsuccessful status: show the empty page
        Page.setPageContent(viewParent, 3);
    }


    /**
     * Does nothing once isMore is false. The work is posted to the list's queue, so the adapter
     * changes after the list's current pass instead of inside the callback that triggered it.
     * setLoading runs before the request is sent.
     */
    private void loadNextData(int nextPage) {
        Log.e("Load More", "" + isMore);
        if (isMore) {
            recyclerView.post(() -> {
                cashReportAdapter.setLoading();
                loadList(true, nextPage);
            });
        }
    }

    /**
     * Builds a new cancellable detail dialog on each tap and fills its fields from the tapped
     * record. Both the button and the back area inside the dialog dismiss it.
     */
    public void onItemClick(View v, CashReportModel.AllRecord commonResponseRecord, int pos) {

        Dialog dialog = new Dialog(this, R.style.Theme_Dialog2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_full_dmt_details);

        TextView txtAgentId = (TextView) dialog.findViewById(R.id.txtAgentId);
        TextView txtTxnId = (TextView) dialog.findViewById(R.id.txtTxnId);
        TextView txtUserId = (TextView) dialog.findViewById(R.id.txtUserId);
        TextView txtOperator = (TextView) dialog.findViewById(R.id.txtOperator);
        TextView txtUsername = (TextView) dialog.findViewById(R.id.txtUsername);
        TextView txtMobile = (TextView) dialog.findViewById(R.id.txtMobile);
        TextView txtAmount = (TextView) dialog.findViewById(R.id.txtAmount);
        TextView txtCommission = (TextView) dialog.findViewById(R.id.txtCommission);
        TextView txtStatus = (TextView) dialog.findViewById(R.id.txtStatus);
        TextView txtPayStatus = (TextView) dialog.findViewById(R.id.txtPayStatus);
        TextView txtApi = (TextView) dialog.findViewById(R.id.txtApi);
        TextView txtBankName = (TextView) dialog.findViewById(R.id.txtBankName);
        TextView txtDate = (TextView) dialog.findViewById(R.id.txtDate);
        TextView txtBankAccount = (TextView) dialog.findViewById(R.id.txtBankAccount);
        TextView txtIfscCode = (TextView) dialog.findViewById(R.id.txtIfscCode);
        TextView txtGSTStatus = (TextView) dialog.findViewById(R.id.txtGSTStatus);
        TextView txtGSTCharge = (TextView) dialog.findViewById(R.id.txtGSTCharge);
        TextView txtDeductAmount = (TextView) dialog.findViewById(R.id.txtDeductAmount);
        TextView txtUtr = (TextView) dialog.findViewById(R.id.txtUtr);

        txtAgentId.setText(commonResponseRecord.getAgentId());
        txtTxnId.setText(commonResponseRecord.getTxnId());
        txtUserId.setText(commonResponseRecord.getUserId());
        txtOperator.setText(commonResponseRecord.getOperator());
        txtUsername.setText(commonResponseRecord.getName());
        txtMobile.setText(commonResponseRecord.getMobile());
        txtBankName.setText(commonResponseRecord.getBankName());
        txtBankAccount.setText(commonResponseRecord.getBankAccount());
        txtIfscCode.setText(commonResponseRecord.getIfscCode());
        txtGSTStatus.setText(commonResponseRecord.getGstChargeStatus());
        txtGSTCharge.setText(commonResponseRecord.getGstCharge());
        txtDeductAmount.setText(commonResponseRecord.getDeductAmount());
        txtAmount.setText(commonResponseRecord.getAmount());
        txtCommission.setText(commonResponseRecord.getCommission());
        txtStatus.setText(commonResponseRecord.getStatus());
        txtPayStatus.setText(commonResponseRecord.getPayStatus());
        txtApi.setText(commonResponseRecord.getApi());
        txtDate.setText(commonResponseRecord.getCreateDate());

        Button btn_dialog = (Button) dialog.findViewById(R.id.btn_dialog);
        View ly_back = dialog.findViewById(R.id.ly_back);
        btn_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Only delegates to the default back handling, which finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
