/*
 * Shows a paged, filterable list of recharge transactions from the server and opens a detail
 * dialog for a tapped row. onCreate sets up views and listeners through initView, then calls
 * loadList for page 1. loadList reads the filter fields, sends the request with the user's access
 * key, and passes a good response to processLedgerRepoertList. That method creates the adapter
 * once, replaces its rows on later fresh searches, and appends rows for further pages. The
 * adapter's load-more callback reaches loadNextData, which calls loadList again with forMore true
 * while isMore holds; isMore and per_page_item_counts carry the paging state between these calls.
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
import com.ralsalia.adapters.RechargeReportAdapter;
import com.ralsalia.api.Api;
import com.ralsalia.customspinnerclickcncash.OnSpinerItemClick;
import com.ralsalia.customspinnerclickcncash.SpinnerDialog;
import com.ralsalia.models.RechargeReportmodel;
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

public class RechargeReportActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    /**
     * Created on the first non-empty fresh load and reused afterwards. Load-more calls come only
     * from this adapter's own listener, so the forMore paths can use it without a null check.
     */
    RechargeReportAdapter rechargeReportAdapter;
    ProgressDialog progressDialog;
    User user;
    /**
     * Whether another page may be requested. Every fresh load sets it to true; a short page, the
     * last page or an empty page sets it to false.
     */
    private boolean isMore = true;
    /**
     * Number of rows in the page that created the adapter. It stays 0 until then, so on the very
     * first load only the page-count test in processLedgerRepoertList can stop paging.
     */
    private int per_page_item_counts;
    /**
     * 0 while the filter panel is hidden and 1 while it is shown; each tap on lyFilter flips it.
     */
    int clickbtn =0;
    /**
     * Root view handed to Page.setPageContent to switch between the list and the other page
     * states.
     */
    private View viewParent;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_report);
        // Pans instead of resizing and keeps the keyboard hidden on entry, so the filter fields
        // don't raise it when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initView();
        // A staggered grid with one span lays the rows out as a plain vertical list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // First fresh load: page 1 with any filter text present, and the progress dialog shown.
        loadList(false,1);
    }

    private void initView() {
        EditText edtTxnId = (EditText) findViewById(R.id.edtTxn);
        EditText edtStatus = (EditText) findViewById(R.id.edtStatus);
        EditText edtPayStatus = (EditText) findViewById(R.id.edtPaystatus);
        // The view with id edtToDate is held as edtFromDate, and the one with id edtFromDate as
        // edtToDate. loadList uses the same pairing, so the text of the edtToDate view is sent as
        // startdate.
        EditText edtFromDate = (EditText) findViewById(R.id.edtToDate);
        EditText edtToDate = (EditText) findViewById(R.id.edtFromDate);
        recyclerView = (RecyclerView) findViewById(R.id.recylerRechrgeReport);
        TextView btnFilter =  findViewById(R.id.btnFilter);

        LinearLayout lyFilter = (LinearLayout) findViewById(R.id.lyFilter);
        LinearLayout lyRechReport = (LinearLayout) findViewById(R.id.lyRecharge);
        LinearLayout lyRech = (LinearLayout) findViewById(R.id.lyRech);


        ImageView imgArrow = (ImageView) findViewById(R.id.imgArrow);

        viewParent = findViewById(R.id.viewParent);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        user = new User(this);


          lyFilter.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  // The panel animates in or out, the arrow and button text follow, and visibility
                  // switches after the animation starts, so both directions play.
                  if (clickbtn == 0){
                      Animation animSlideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                      lyRechReport.startAnimation(animSlideDown);
                      imgArrow.setBackgroundResource(R.drawable.ic_arrow_up);
                      lyRechReport.setVisibility(lyRechReport.VISIBLE);
                      btnFilter.setText("Hide Filter");
                      clickbtn =1;
                  }
                  else{
                      Animation animSlideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                      lyRechReport.startAnimation(animSlideUp);
                      btnFilter.setText("Filter");
                      imgArrow.setBackgroundResource(R.drawable.ic_arrow_download);
                      lyRechReport.setVisibility(lyRechReport.GONE);
                      clickbtn =0;
                  }
              }
          });


          // The status field takes its value only from this fixed three-item picker, and loadList
          // sends the chosen text unchanged as status.
          edtStatus.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  ArrayList<String> moduleItems = new ArrayList<>();
                  moduleItems.add("FAILED");
                  moduleItems.add("SUCCESS");
                  moduleItems.add("PENDING");

                  setStatusInSpinner(moduleItems, RechargeReportActivity.this, "Select Status", edtStatus);
              }
          });

          edtPayStatus.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                  // Pay status works the same way, with two fixed values sent as pay_status.
                  ArrayList<String> moduleItems = new ArrayList<>();
                  moduleItems.add("PAID");
                  moduleItems.add("REFUNDED");
                  setPayStatusInSpinner(moduleItems,RechargeReportActivity.this,"Select Pay Status",edtPayStatus);
              }
          });


          // Both date fields share getDate, which writes the picked date into whichever field was
          // tapped.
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



        // A search always restarts at page 1 with the current filter values. When an adapter
        // already exists, its rows are replaced rather than a new adapter being built.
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

    }

    /**
     * Builds and sends one report request. A fresh load (forMore false) always asks for page 1 and
     * shows the progress dialog. A load-more asks for pgCount and relies on the adapter's loading
     * row instead. The response goes to processLedgerRepoertList with the same forMore flag and
     * page number.
     */
    void loadList(boolean forMore, int pgCount) {

        EditText edtStatus = (EditText) findViewById(R.id.edtStatus);
        EditText edtPayStatus = (EditText) findViewById(R.id.edtPaystatus);
        EditText edtFromDate = (EditText) findViewById(R.id.edtToDate);
        EditText edtToDate = (EditText) findViewById(R.id.edtFromDate);
        HashMap<String, String> datas = new HashMap<>();



        // When offline it shows page state 2 and returns before the dialog is shown, so nothing is
        // left to dismiss.
        if (!MyUtils.isConnected(this)) {
            Page.setPageContent(viewParent, 2);
            return;
        }

        int current_page = 1;

        if (!forMore) {
            // Resetting isMore lets paging resume after an earlier search ran out of pages.
            isMore = true;
            MyUtils.showDialog(progressDialog);
        } else {
            current_page = pgCount;
        }


        // Each filter is added only when its trimmed text is non-empty. For example, with every
        // field blank the body holds just page=1.
        datas.put("page", String.valueOf(current_page));

        EditText edtTxn = (EditText) findViewById(R.id.edtTxn);
        if (!edtTxn.getText().toString().trim().isEmpty()) {
            datas.put("txnID", edtTxn.getText().toString().trim());
        }

        if (!edtStatus.getText().toString().trim().isEmpty()) {
            datas.put("status", edtStatus.getText().toString().trim());
        }

        if (!edtPayStatus.getText().toString().trim().isEmpty()) {
            datas.put("pay_status", edtPayStatus.getText().toString().trim());
        }
        if (!edtFromDate.getText().toString().trim().isEmpty()) {
            datas.put("startdate", edtFromDate.getText().toString().trim());
        }
        if (!edtToDate.getText().toString().trim().isEmpty()) {
            datas.put("enddate", edtToDate.getText().toString().trim());
        }



        HashMap<String, String> headers = new HashMap<>();

        // The user's access key is sent in a header named Access-Control-Allow-Headers, read from
        // a new User instance rather than the user field.
        headers.put("Access-Control-Allow-Headers",new User(this).getUserAccessKey());


        // An effectively final copy, so the anonymous callback can pass the page number on.
        int finalCurrent_page = current_page;

        Api.getService().rechargeReport(headers, datas).enqueue(new Callback<RechargeReportmodel>() {
            @Override
            public void onResponse(Call<RechargeReportmodel> call, Response<RechargeReportmodel> response) {

                // Dismissed before any check, so the dialog closes on every outcome.
                MyUtils.exitDialog(progressDialog);
                // A non-2xx reply or a missing body only shows the toast and leaves the page state
                // as it was.
                if (!response.isSuccessful() || response.body() == null) {
                    showInvalid();
                    return;
                }

                processLedgerRepoertList(response, forMore, finalCurrent_page);
            }

            @Override
            public void onFailure(Call<RechargeReportmodel> call, Throwable t) {

                MyUtils.exitDialog(progressDialog);
                // A transport failure shows page state 2 as well as the toast.
                Page.setPageContent(viewParent, 2);
                showInvalid();

            }
        });
    }

    void showInvalid() {
        Toast.makeText(this, "Invalid Server Response....", Toast.LENGTH_SHORT).show();
    }

    /**
     * Applies one page of results to the list. A status of "true" with records shows page state 1
     * and updates paging. It then appends rows on load-more, replaces rows on a fresh search when
     * the adapter exists, or builds and wires the adapter the first time. Each of those paths
     * returns early; everything else reaches the empty page at the end.
     */
    void processLedgerRepoertList(Response<RechargeReportmodel> response, boolean forMore,
                                 int pgCount) {

        // The status is compared as the exact string "true"; any other value goes straight to the
        // empty page.
        if (response.body().getStatus().equals("true")) {

            if (response.body().getAllRecords() != null && response.body().getAllRecords().size() > 0) {

                Page.setPageContent(viewParent, 1);

                int totalCount = response.body().getAllRecords().size();

                // Paging stops on a short page or once the page number reaches the reported page
                // count. For example, with a 10-row first page and 3 pages, page 2 with 10 rows
                // keeps isMore true, and page 3 with 4 rows sets it false under both tests.
                if (totalCount < per_page_item_counts || pgCount >= response.body().getPages()) {
                    isMore = false;
                }

                // Load-more appends the new rows to those already shown.
                if (forMore) {

                    rechargeReportAdapter.insertData(response.body().getAllRecords());
                    rechargeReportAdapter.notifyDataSetChanged();
                    return;

                } else {

                    Log.e("page ", totalCount + " " + pgCount);

                    // On a fresh load pgCount is always 1, since loadList passes 1 in that case,
                    // so this branch in effect depends only on whether the adapter exists.
                    if (rechargeReportAdapter != null && pgCount == 1) {

                        rechargeReportAdapter.replaceList(response.body().getAllRecords());
                        rechargeReportAdapter.notifyDataSetChanged();
                        return;

                    } else {

                        Log.e("page ", "beepboop");

                        // Set only here, so the size of the first page ever received is the
                        // reference for later short-page checks.
                        per_page_item_counts = response.body().getAllRecords().size();

                        // totalCount here is the number of rows in the first page, not a server
                        // total.
                        rechargeReportAdapter = new RechargeReportAdapter(this, totalCount, response.body().getAllRecords());


                        recyclerView.setAdapter(rechargeReportAdapter);

                        // The adapter reports the page to load next, and loadNextData decides
                        // whether to fetch it.
                        rechargeReportAdapter.setOnLoadMoreListener(
                                page -> loadNextData(page)
                        );


                          rechargeReportAdapter.setOnItemClickListener((v, model, pos) -> onItemClick(v,model, pos));
                        return;
                    }
                }

            } else {
                // An empty record list ends paging. A load-more page keeps the rows already shown
                // and only drops the loading row; a fresh load falls through to the empty page below.
                isMore = false;
                if (forMore) {
                    rechargeReportAdapter.insertData(new ArrayList<>());
                    rechargeReportAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
        // No records or a failed status: show the empty page
        Page.setPageContent(viewParent, 3);
    }


    /**
     * Called by the adapter when the list nears its end. It does nothing once isMore is false;
     * otherwise it adds the loading row and asks loadList for the given page with forMore true.
     */
    private void loadNextData(int page) {
        Log.e("Load More", "" + isMore);

        if (isMore) {
            // Posting moves the adapter change out of the current callback to a later pass of the
            // main thread, since RecyclerView rejects adapter updates made during scroll or
            // layout.
            recyclerView.post(() -> {
                rechargeReportAdapter.setLoading();
                loadList(true, page);
            });
        }
    }



    /**
     * Opens a full-screen detail dialog for one record, filling each labelled row from the
     * record's getters.
     */
    public void onItemClick(final View view,final RechargeReportmodel.AllRecord data, int pos) {
        Dialog dialog = new Dialog(this, R.style.Theme_Dialog2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so only the button and the back area close it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_full_details);

        TextView txtAgentId = (TextView) dialog.findViewById(R.id.txtAgentId);
        TextView txtTxnId = (TextView) dialog.findViewById(R.id.txtTxnId);
        TextView txtUserId = (TextView) dialog.findViewById(R.id.txtUserId);
        TextView txtOperator = (TextView) dialog.findViewById(R.id.txtOperator);
        TextView txtOpenBal = (TextView) dialog.findViewById(R.id.txtOpenBalance);
        TextView txtCloseBal = (TextView) dialog.findViewById(R.id.txtCloseBalance);
        TextView txtAmount = (TextView) dialog.findViewById(R.id.txtAmount);
        TextView txtCommission = (TextView) dialog.findViewById(R.id.txtCommission);
        TextView txtStatus = (TextView) dialog.findViewById(R.id.txtStatus);
        TextView txtPayStatus = (TextView) dialog.findViewById(R.id.txtPayStatus);
        TextView txtApi = (TextView) dialog.findViewById(R.id.txtApi);
        TextView txtServiceType = (TextView) dialog.findViewById(R.id.txtServiceType);
        TextView txtDate = (TextView) dialog.findViewById(R.id.txtDate);
        TextView txtId = (TextView) dialog.findViewById(R.id.txtId);
        TextView txtComment = (TextView) dialog.findViewById(R.id.txtComment);

        TextView txtOpenBalLabel = (TextView) dialog.findViewById(R.id.txtcng1);
        TextView txtCloseBalLabel = (TextView) dialog.findViewById(R.id.txtcng2);



           // The balance rows are relabelled to show mobile and status instead
           txtAgentId.setText(data.getAgentId());
           txtOpenBalLabel.setText("Mobile");
           txtCloseBalLabel.setText("Status");
           txtTxnId.setText(data.getTxnId());
           txtUserId.setText(data.getUserId());
           txtOperator.setText(data.getOperator());
           txtOpenBal.setText(data.getMobile());
           txtCloseBal.setText(data.getStatus());
           txtAmount.setText(data.getAmount());
           txtCommission.setText(data.getCommission());
           txtStatus.setText(data.getStatus());
           txtPayStatus.setText(data.getPayStatus());
           txtApi.setText(data.getApi());
           txtDate.setText(data.getCreateDate());
           txtId.setText(data.getId());

        Button btnDialog = (Button) dialog.findViewById(R.id.btn_dialog);
        btnDialog.setOnClickListener(v -> dialog.dismiss());


        (dialog.findViewById(R.id.ly_back)).setOnClickListener(v -> dialog.dismiss());

        dialog.show();


    }


    /**
     * Opens a date picker that starts on today and writes the picked date as dd/MM/yyyy into the
     * tapped view.
     */
    public void getDate( final View view) {

        final Calendar myCalendar = Calendar.getInstance();
        // monthOfYear is zero-based, like Calendar.MONTH, so it can be set directly without
        // adjusting.
        DatePickerDialog.OnDateSetListener date = (datePicker, year, monthOfYear, dayOfMonth) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String myFormat = "dd/MM/yyyy";
            // Locale.US keeps the digits and separators the same whatever the device locale.
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

            // Only EditText views receive the text; any other view is left unchanged.
            if (view instanceof EditText) {
                ((EditText) view).setText(sdf.format(myCalendar.getTime()));
            }
        };

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));
        // Subtracting a second keeps today selectable while barring future days.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }



    /**
     * Shows a searchable picker over items with fixed colours. The chosen item becomes the text of
     * editText, which loadList later reads as a filter.
     */
    void setStatusInSpinner(ArrayList<String> items, Activity place, String title, EditText editText){
        SpinnerDialog spinnerDialog = new SpinnerDialog(place, items,title);
        spinnerDialog.setTitleColor(getResources().getColor(R.color.overlay_dark_30));
        spinnerDialog.setSearchIconColor(getResources().getColor(R.color.gray1));
        spinnerDialog.setSearchTextColor(getResources().getColor(R.color.colorAccent));
        spinnerDialog.setItemColor(getResources().getColor(R.color.overlay_dark_50));
        spinnerDialog.setItemDividerColor(getResources().getColor(R.color.colorAccent));
        spinnerDialog.setCloseColor(getResources().getColor(R.color.blue_600));
        spinnerDialog.setCancellable(true);
        spinnerDialog.setShowKeyboard(false);

        spinnerDialog.showSpinerDialog();

        // The listener is bound after the dialog is shown; it only runs when an item is tapped, so
        // cancelling leaves the field unchanged.
        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                editText.setText(item);
            }
        });
    }



    /**
     * Same picker setup as setStatusInSpinner, used for the pay status field.
     */
    void setPayStatusInSpinner(ArrayList<String> items,Activity place,String title,EditText editText){


        SpinnerDialog spinnerDialog = new SpinnerDialog(place, items,title);

        // Custom Color :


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

}
