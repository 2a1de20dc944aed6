/*
 * Shows a paged, filterable ledger report fetched from the server and lets the user open one
 * record's full details in a dialog. The views are set up once in initView, which ends with the
 * first fetch, and loadList sends the filter fields plus a page number through Api.
 * processLedgerRepoertList decides whether to create, replace or extend the adapter and whether
 * more pages may be requested. When the adapter reports that its end was reached, loadNextData
 * calls loadList in load-more mode. The fields isMore and per_page_item_counts carry the paging
 * state between these calls.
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ralsalia.R;
import com.ralsalia.adapters.LedgerReportAdapter;
import com.ralsalia.api.Api;
import com.ralsalia.customspinnerclickcncash.OnSpinerItemClick;
import com.ralsalia.customspinnerclickcncash.SpinnerDialog;
import com.ralsalia.models.LedgerReportModel;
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

public class LedgerReportActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    LedgerReportAdapter mAdapter;
    /**
     * Row count of the first page, used as the expected page size; it stays 0 until the adapter is
     * first created, so the size check cannot stop paging on the first response.
     */
    private int per_page_item_counts;
    ProgressDialog progressDialog;
    User user;
    /**
     * Filter panel toggle: 0 means the panel is hidden, 1 means it is shown; each tap flips it.
     */
    int clickbtn = 0;

    /**
     * Whether another page may be requested; reset to true by every fresh search and cleared once
     * a short, last or empty page arrives.
     */
    private boolean isMore = true;
    /**
     * Root passed to Page.setPageContent to switch between content, connection-problem and no-data
     * states.
     */
    private View viewParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ledger_report);
        // Keeps the keyboard from opening on entry and pans rather than resizes the layout when it
        // does open.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initView();
    }
    /**
     * Wires up the filter panel, the pickers, the search and back buttons, and finally starts the
     * first page load, so every view and the dialog must exist before loadList runs.
     */
    void initView(){
        EditText edtTxn = findViewById(R.id.edtTxn);
        EditText edtStatus = findViewById(R.id.edtStatus);
        EditText edtPaystaus = findViewById(R.id.edtPaystatus);
        EditText edtFromDate = findViewById(R.id.edtToDate);
        EditText edtToDate = findViewById(R.id.edtFromDate);
        recyclerView=findViewById(R.id.recylerRechrgeReport);

        TextView btnFilter=findViewById(R.id.btnFilter);
        LinearLayout lyFilter=findViewById(R.id.lyFilter);
        LinearLayout lyRecharge=findViewById(R.id.lyRecharge);
        LinearLayout lyRech=findViewById(R.id.lyRech);
        ImageView imgArrow=findViewById(R.id.imgArrow);

        viewParent=findViewById(R.id.viewParent);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        user = new User(this);

        // A one-column vertical staggered grid lays rows out as a plain list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        lyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow icon and button text follow the panel state, so a tap always shows the
                // opposite state of the last one.
                if (clickbtn == 0) {
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    lyRecharge.startAnimation(animation);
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

        // The status field is filled only from a fixed choice list; whatever is chosen is later
        // sent as the "status" filter.
        edtStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> status_list = new ArrayList<>();
                status_list.add("FAILED");
                status_list.add("SUCCESS");
                status_list.add("PENDING");
                setStatusInSpinner(status_list, LedgerReportActivity.this, "Select Status",edtStatus);
            }
        });

        edtPaystaus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> pay_list = new ArrayList<>();
                pay_list.add("PAID");
                pay_list.add("REFUNDED");
                setPayStatusInSpinner(pay_list, LedgerReportActivity.this, "Select Pay Status",edtPaystaus);
            }
        });
        // Both date fields share getDate, which writes the picked date back into whichever field
        // was tapped.
        edtToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDate(view);
            }
        });
        edtFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDate(view);
            }
        });
        // A search always restarts from page 1 with the current filters and replaces the shown
        // list.
        findViewById(R.id.btnSearchNow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadList(false,1);
            }
        });

        findViewById(R.id.ly_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Initial load with empty filters, so only the page number is sent.
        loadList(false, 1);
    }

    /**
     * Builds the request from non-empty trimmed filter fields and the page number, then fetches
     * asynchronously; the result is handled on the main thread by processLedgerRepoertList. With
     * isLoadMore false the page argument is ignored and forced to 1.
     */
    void loadList(boolean isLoadMore, int page){
        EditText edtStatus = findViewById(R.id.edtStatus);
        EditText edtPayStatus = findViewById(R.id.edtPaystatus);
        EditText edtFromDate = findViewById(R.id.edtToDate);
        EditText edtToDate= findViewById(R.id.edtFromDate);

        HashMap<String, String> params = new HashMap<>();
        // Offline returns before any request or dialog, leaving the connection-problem state on
        // screen.
        if (!MyUtils.isConnected(this)) {
            // page state 2: connection problem
            Page.setPageContent(viewParent, 2);
            return;
        }

        // A fresh search re-enables paging and shows the blocking progress dialog; load-more calls
        // skip the dialog because the list shows its own loading row.
        if (!isLoadMore) {
            isMore = true;
            MyUtils.showDialog(progressDialog);
            page = 1;
        }
        // Each filter key is added only when its field has text, so blank filters are left out of
        // the request entirely.
        params.put("page", String.valueOf(page));
        EditText edtTxn = findViewById(R.id.edtTxn);
        if (!edtTxn.getText().toString().trim().isEmpty()) {
            params.put("txnID", edtTxn.getText().toString().trim());
        }
        if (!edtStatus.getText().toString().trim().isEmpty()) {
            params.put("status", edtStatus.getText().toString().trim());
        }
        if (!edtPayStatus.getText().toString().trim().isEmpty()) {
            params.put("pay_status", edtPayStatus.getText().toString().trim());
        }
        if (!edtFromDate.getText().toString().trim().isEmpty()) {
            params.put("startdate", edtFromDate.getText().toString().trim());
        }
        if (!edtToDate.getText().toString().trim().isEmpty()) {
            params.put("enddate", edtToDate.getText().toString().trim());
        }

        HashMap<String, String> headers = new HashMap<>();
        // The stored user access key is sent as a request header on every call.
        headers.put("Access-Control-Allow-Headers", new User(this).getUserAccessKey());
        // The callback needs a final copy because page is reassigned above.
        int finalPage = page;
        Api.getService().ledgerReport(headers,params).enqueue(new Callback<LedgerReportModel>() {
            @Override
            public void onResponse(Call<LedgerReportModel> call, Response<LedgerReportModel> response) {
                // The dialog is closed on both success and failure paths so the screen never stays
                // blocked.
                MyUtils.exitDialog(progressDialog);
                if (response.isSuccessful() && response.body() != null) {
                    processLedgerRepoertList(response, isLoadMore, finalPage);
                } else {
                    showInvalid();
                }
            }

            @Override
            public void onFailure(Call<LedgerReportModel> call, Throwable t) {
                MyUtils.exitDialog(progressDialog);
                // A failed call shows the connection-problem state as well as the toast; a
                // response that arrives but is unsuccessful or has no body only shows the toast.
                Page.setPageContent(viewParent, 2);
                showInvalid();
            }
        });
    }

    void showInvalid(){
        Toast.makeText(this, "Invalid Server Response....", Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles a successful response in three ways: a load-more page is appended, a later fresh
     * search replaces the list, and the very first non-empty response creates the adapter and its
     * listeners.
     */
    void processLedgerRepoertList(Response<LedgerReportModel> response, boolean isLoadMore, int page){
        if(response.body().getStatus().equals("true")){
            if(response.body().getAllRecords()!=null && response.body().getAllRecords().size()>0){
                // page state 1: show content
                Page.setPageContent(viewParent, 1);
                int totalSize = response.body().getAllRecords().size();
                // Paging stops on a short page or the last page. For example, with a first page of
                // 20 rows and 5 pages, page 3 returning 12 rows, or page 5 returning 20, sets
                // isMore to false.
                if (totalSize < per_page_item_counts || page >= response.body().getPages()) {
                    isMore = false;
                }
                if (isLoadMore) {
                    mAdapter.insertData(response.body().getAllRecords());
                    mAdapter.notifyDataSetChanged();
                } else {
                    Log.e("page ", totalSize + "" + " " + page);
                    // A fresh load always arrives here with page 1, so the creation branch below
                    // runs only while no adapter exists yet.
                    if (mAdapter != null && page == 1) {
                        mAdapter.replaceList(response.body().getAllRecords());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Log.e("page ", "beepboop");
                        // Fixed once from the first page; later pages are compared against this
                        // size.
                        per_page_item_counts = response.body().getAllRecords().size();
                        mAdapter = new LedgerReportAdapter(LedgerReportActivity.this, totalSize, response.body().getAllRecords());
                        recyclerView.setAdapter(mAdapter);
                        // The adapter asks for the next page through this listener, which goes
                        // through loadNextData so isMore is checked first.
                        mAdapter.setOnLoadMoreListener(nextPage -> loadNextData(nextPage));
                        mAdapter.setOnItemClickListener((v, obj, position) -> {
                            onItemClick(v, obj, position);
                        });
                    }
                }
            }else {
                // An empty or missing list also ends paging, so scrolling won't request further
                // pages. A load-more page keeps the rows already shown and only drops the loading
                // row.
                isMore = false;
                if (isLoadMore) {
                    mAdapter.insertData(new ArrayList<>());
                    mAdapter.notifyDataSetChanged();
                    return;
                }
                // page state 3: no data
                Page.setPageContent(viewParent, 3);
            }
        }else {
            // A status other than "true" is treated like an empty result and shows the no-data
            // state.
            Page.setPageContent(viewParent, 3);
        }
    }
    /**
     * Ignores requests once paging has stopped. The work is posted so the adapter's loading row is
     * added after the current RecyclerView layout or scroll pass rather than during it.
     */
    private void loadNextData(int page) {
        Log.e("Load More", "" + isMore);
        if (isMore) {
            recyclerView.post(() -> {
                mAdapter.setLoading();
                loadList(true, page);
            });
        }
    }

    /**
     * Fills a full-screen detail dialog from the tapped record; it is not cancelable, so only the
     * button or the back row closes it.
     */
    public void onItemClick(View view, LedgerReportModel.AllRecord obj, int position) {
        Dialog dialog = new Dialog(this, R.style.Theme_Dialog2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_full_details);

        TextView AgentId = dialog.findViewById(R.id.txtAgentId);
        TextView Txn_id = dialog.findViewById(R.id.txtTxnId);
        TextView User_id = dialog.findViewById(R.id.txtUserId);
        TextView Operator = dialog.findViewById(R.id.txtOperator);
        TextView OpenBalance = dialog.findViewById(R.id.txtOpenBalance);
        TextView CloseBalance = dialog.findViewById(R.id.txtCloseBalance);
        TextView Amount = dialog.findViewById(R.id.txtAmount);
        TextView Commission = dialog.findViewById(R.id.txtCommission);
        TextView Status = dialog.findViewById(R.id.txtStatus);
        TextView PayStatus = dialog.findViewById(R.id.txtPayStatus);
        TextView Api = dialog.findViewById(R.id.txtApi);
        TextView ServiceType = dialog.findViewById(R.id.txtServiceType);
        TextView Date = dialog.findViewById(R.id.txtDate);
        TextView Id = dialog.findViewById(R.id.txtId);
        TextView Comment = dialog.findViewById(R.id.txtComment);

        AgentId.setText(obj.getAgentId());
        Txn_id.setText(obj.getTxnId());
        User_id.setText(obj.getUserId());
        Operator.setText(obj.getOperator());
        OpenBalance.setText(obj.getOpenBalance());
        CloseBalance.setText(obj.getCloseBalance());
        Amount.setText(obj.getAmount());
        Commission.setText(obj.getCommission());
        Status.setText(obj.getStatus());
        PayStatus.setText(obj.getPayStatus());
        Api.setText(obj.getApi());
        ServiceType.setText(obj.getServiceType());
        Date.setText(obj.getCreateDate());
        Comment.setText(obj.getComment());
        Id.setText(obj.getId());

        ((Button) dialog.findViewById(R.id.btn_dialog)).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.ly_back).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Opens a date picker starting at today and writes the picked date into the tapped field as
     * yyyy/MM/dd; for example, the seventh day of a month is written with a leading zero as "07".
     */
    public void getDate(View view) {
        final Calendar myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                // The picker's month is zero-based, the same as Calendar.MONTH, so it is stored
                // unchanged.
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "yyyy/MM/dd";
                // Locale.US keeps ASCII digits and the slash pattern whatever the device locale
                // is, matching what loadList sends as startdate or enddate.
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                if (view instanceof EditText)
                    ((EditText) view).setText(sdf.format(myCalendar.getTime()));
            }
        };

        DatePickerDialog dialog = new DatePickerDialog(this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));
        // The maximum is set one second before now, so today can be picked but future days cannot.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        dialog.show();
    }


    /**
     * Shows a searchable, cancelable choice dialog without the keyboard; picking an entry writes
     * its text into the given field, which loadList then reads as the status filter.
     */
    void setStatusInSpinner(ArrayList<String> list, Activity activity, String title, EditText edtStatus){
        SpinnerDialog spinnerDialog=new SpinnerDialog(activity, list, title);
        spinnerDialog.setTitleColor(getResources().getColor(R.color.overlay_dark_30));
        spinnerDialog.setSearchIconColor(getResources().getColor(R.color.gray1));
        spinnerDialog.setSearchTextColor(getResources().getColor(R.color.colorAccent));
        spinnerDialog.setItemColor(getResources().getColor(R.color.overlay_dark_50));
        spinnerDialog.setItemDividerColor(getResources().getColor(R.color.colorAccent));
        spinnerDialog.setCloseColor(getResources().getColor(R.color.blue_600));
        spinnerDialog.setCancellable(true);
        spinnerDialog.setShowKeyboard(false);
        spinnerDialog.showSpinerDialog();
        // The listener is bound after the dialog is shown; selections are delivered through it
        // only.
        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                edtStatus.setText(item);
            }
        });

    }


    /**
     * Same choice dialog as for status, used for the pay-status filter; the chosen text becomes
     * the "pay_status" value on the next search.
     */
    void setPayStatusInSpinner(ArrayList<String> list, Activity activity, String title,  EditText edtPayStatus){
        SpinnerDialog spinnerDialog=new SpinnerDialog(activity, list, title);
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
                // Only the field is updated; no search starts until Search Now is pressed.
                edtPayStatus.setText(item);
            }
        });
    }


}
