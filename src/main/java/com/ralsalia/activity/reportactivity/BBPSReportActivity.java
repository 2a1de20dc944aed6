/*
 * Shows a paged, filterable list of report records fetched through a Retrofit service, with a
 * detail dialog for each record. initView wires a collapsible filter panel whose spinners and date
 * pickers only write text into the filter fields, then requests page 1. loadList reads those
 * fields on every call, so a search uses whatever they hold at that moment. The asynchronous
 * response goes to processLedgerRepoertList, which builds the adapter on the first data, replaces
 * its rows on later searches, or appends on load-more. Paging state is kept in isMore and
 * per_page_item_counts, and the adapter's load-more callback re-enters loadList through
 * loadNextData.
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
import com.ralsalia.adapters.BBPSReportAdapter;
import com.ralsalia.api.Api;
import com.ralsalia.customspinnerclickcncash.OnSpinerItemClick;
import com.ralsalia.customspinnerclickcncash.SpinnerDialog;
import com.ralsalia.models.BBpsReportModel;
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

public class BBPSReportActivity extends AppCompatActivity {
    ProgressDialog progressDialog;
    User user;
    RecyclerView recyclerView;
    BBPSReportAdapter mAdapter;
    /**
     * Filter panel toggle state: 0 while the panel is hidden, 1 while it is shown; the click
     * listener flips it on each tap.
     */
    int clickbtn = 0;
    private View viewParent;
    /**
     * Whether another page may still be requested; reset to true by each fresh search and cleared
     * once a short, last or empty page arrives.
     */
    private boolean isMore = true;
    /**
     * Record count of the first page that created the adapter, used as the full-page size. It
     * stays 0 until then, so the size check cannot end paging on that first page.
     */
    private int per_page_item_counts;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_b_b_p_s_report);
        initView();
    }

    /**
     * Looks up views, prepares a non-cancelable progress dialog and the user helper, attaches
     * listeners, and finishes by loading page 1 with whatever the filters hold.
     */
    void initView(){
        EditText edtTxn = findViewById(R.id.edtTxn);
        EditText edtStatus = findViewById(R.id.edtStatus);
        EditText edtPaystaus = findViewById(R.id.edtPaystatus);
        // The start-date field is the view with id edtToDate and the end-date field is the view
        // with id edtFromDate; loadList uses the same pairing, so both methods must change
        // together.
        EditText edtFromDate = findViewById(R.id.edtToDate);
        EditText edtToDate = findViewById(R.id.edtFromDate);
        recyclerView = findViewById(R.id.recylerRechrgeReport);
        TextView btnFilter = findViewById(R.id.btnFilter);
        LinearLayout lyFilter = findViewById(R.id.lyFilter);
        final LinearLayout lyRech = findViewById(R.id.lyRech);
        final LinearLayout lyRecharge = findViewById(R.id.lyRecharge);
        final ImageView imgArrow = findViewById(R.id.imgArrow);

        viewParent = findViewById(R.id.viewParent);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        user = new User(this);

        // One span in a vertical staggered grid gives a single-column list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        lyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The slide animation runs before the visibility change, so the panel animates as
                // it is shown or hidden.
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
                // The status list is rebuilt on every tap; the chosen text is later sent unchanged
                // as the status filter.
                ArrayList<String> list = new ArrayList<>();
                list.add("FAILED");
                list.add("SUCCESS");
                list.add("PENDING");
                setStatusInSpinner(list, BBPSReportActivity.this, "Select Status", edtStatus);

            }
        });
        edtPaystaus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> list = new ArrayList<>();
                list.add("PAID");
                list.add("REFUNDED");
                setPayStatusInSpinner(list, BBPSReportActivity.this, "Select Pay Status", edtPaystaus);

            }
        });
        // Both date fields share getDate, which writes the picked date back into whichever view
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
        // A search always restarts from page 1, replacing the shown rows rather than appending to
        // them.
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
        loadList(false, 1);
    }

    /**
     * Builds the request from the current filter texts and enqueues it. With isLoadMore false, the
     * page argument is ignored and forced to 1, isMore is reset and the progress dialog is shown;
     * load-more calls keep the page given by the adapter.
     */
    void loadList(final boolean isLoadMore, int page) {

        EditText edtStatus = findViewById(R.id.edtStatus);
        EditText edtPaystaus = findViewById(R.id.edtPaystatus);
        EditText edtFromDate = findViewById(R.id.edtToDate);
        EditText edtToDate = findViewById(R.id.edtFromDate);


        HashMap<String, String> datum = new HashMap<>();
        // With no connection nothing is sent and the page shows content state 2, the same state
        // used when a call fails.
        if (!MyUtils.isConnected(this)) {
            Page.setPageContent(viewParent, 2);
            return;
        }
        if (!isLoadMore) {
            isMore = true;
            MyUtils.showDialog(progressDialog);
            page = 1;
        }
        datum.put("page", String.valueOf(page));

        EditText edtTxn = findViewById(R.id.edtTxn);
        // Only non-blank filters are sent; a blank field leaves its key out of the map instead of
        // sending an empty value.
        if (!edtTxn.getText().toString().trim().isEmpty()) {
            datum.put("txnID", edtTxn.getText().toString().trim());
        }
        if (!edtStatus.getText().toString().trim().isEmpty()) {
            datum.put("status", edtStatus.getText().toString().trim());
        }
        if (!edtPaystaus.getText().toString().trim().isEmpty()) {
            datum.put("pay_status", edtPaystaus.getText().toString().trim());
        }
        if (!edtFromDate.getText().toString().trim().isEmpty()) {
            datum.put("startdate", edtFromDate.getText().toString().trim());
        }
        if (!edtToDate.getText().toString().trim().isEmpty()) {
            datum.put("enddate", edtToDate.getText().toString().trim());
        }
        HashMap<String, String> headerData = new HashMap<>();
        // The user's access key is sent under this header name, read through a fresh User rather
        // than the field.
        headerData.put("Access-Control-Allow-Headers", new User(this).getUserAccessKey());


        // The callback needs an effectively final copy, since page may have been reassigned above.
        final int finalPage = page;

        Call<BBpsReportModel> call = Api.getService().bbpsReport(headerData, datum);
        call.enqueue(new Callback<BBpsReportModel>() {
            @Override
            public void onResponse(Call<BBpsReportModel> call, Response<BBpsReportModel> response) {
                // The dialog is closed on every outcome, including load-more calls that did not
                // open it.
                MyUtils.exitDialog(progressDialog);
                if (response.isSuccessful() && response.body() != null) {
                    processLedgerRepoertList(response, isLoadMore, finalPage);
                } else {
                    // A non-2xx reply or an empty body only shows a toast; the list and page state
                    // stay as they were.
                    showInvalid();
                }

            }

            @Override
            public void onFailure(Call<BBpsReportModel> call, Throwable t) {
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
     * Assumes a non-null body, which loadList checks first. Only a status of exactly "true" is
     * treated as success; any other value shows content state 3. On success with records, isMore
     * ends when a page is shorter than per_page_item_counts or finalPage reaches the server's page
     * count. For example, pages of 10, 10 and 4 with getPages of 3 keep paging after pages 1 and
     * 2, and stop at page 3 because 4 is less than 10.
     */
    void processLedgerRepoertList(final Response<BBpsReportModel> response, final boolean isLoadMore, final int finalPage) {


        if (response.body().getStatus().equals("true")) {
            if (response.body().getAllRecords() != null && response.body().getAllRecords().size() > 0) {
                Page.setPageContent(viewParent, 1);
                final int size = response.body().getAllRecords().size();
                if (size < per_page_item_counts) {
                    isMore = false;
                } else {
                    if (finalPage >= response.body().getPages()) {
                        isMore = false;
                    }
                }
                // Load-more results are appended to the adapter's existing rows.
                if (isLoadMore) {
                    mAdapter.insertData(response.body().getAllRecords());
                    mAdapter.notifyDataSetChanged();
                } else {
                    Log.e("page ", size + " " + finalPage);
                    // A fresh search always has finalPage 1, so this branch in effect depends only
                    // on whether an adapter already exists; per_page_item_counts keeps its first
                    // value here.
                    if (mAdapter != null && finalPage == 1) {
                        mAdapter.replaceList(response.body().getAllRecords());
                        mAdapter.notifyDataSetChanged();
                    } else {
                        Log.e("page ", "beepboop");
                        // The first page's size becomes the full-page size for later comparisons.
                        per_page_item_counts = response.body().getAllRecords().size();
                        mAdapter = new BBPSReportAdapter(this, size, response.body().getAllRecords());
                        recyclerView.setAdapter(mAdapter);
                        // The adapter calls loadNextData with the next page number and onItemClick
                        // with the tapped record.
                        mAdapter.setOnLoadMoreListener(this::loadNextData);
                        mAdapter.setOnItemClickListener(this::onItemClick);
                    }

                }
            }else{
                // No records end paging; a load-more page keeps the rows already shown and only
                // drops the loading row.
                isMore = false;
                if (isLoadMore) {
                    mAdapter.insertData(new ArrayList<>());
                    mAdapter.notifyDataSetChanged();
                    return;
                }
                // An empty fresh search shows content state 3 without clearing the adapter, so
                // earlier rows remain behind that state.
                Page.setPageContent(viewParent, 3);
            }
        }else {
            Page.setPageContent(viewParent, 3);
        }

    }

    /**
     * Requests the given page only while isMore is set, so calls after the last page do nothing.
     */
    private void loadNextData(int finalPage) {
        Log.e("Load More", "" + isMore);
        if (isMore) {
            // Posting defers the adapter change until after the current scroll or layout pass,
            // since RecyclerView does not allow adapter updates during those callbacks.
            recyclerView.post(() -> {
                mAdapter.setLoading();
                loadList(true, finalPage);
            });

        }


    }

    /**
     * Fills a full-detail dialog with the record's fields. The dialog is not cancelable, so it
     * closes only through its button or its back view.
     */
    public void onItemClick(View view, final BBpsReportModel.AllRecord1 obj, int pos) {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_full_details);

        TextView txtAgentId = (TextView) dialog.findViewById(R.id.txtAgentId);
        TextView txtTxnId = (TextView) dialog.findViewById(R.id.txtTxnId);
        TextView txtUserId = (TextView) dialog.findViewById(R.id.txtUserId);
        TextView txtOperator = (TextView) dialog.findViewById(R.id.txtOperator);
        TextView txtOpenBalance = (TextView) dialog.findViewById(R.id.txtOpenBalance);
        TextView txtCloseBalance = (TextView) dialog.findViewById(R.id.txtCloseBalance);
        TextView txtAmount = (TextView) dialog.findViewById(R.id.txtAmount);
        TextView txtCommission = (TextView) dialog.findViewById(R.id.txtCommission);
        TextView txtStatus = (TextView) dialog.findViewById(R.id.txtStatus);
        TextView txtPayStatus = (TextView) dialog.findViewById(R.id.txtPayStatus);
        TextView txtApi = (TextView) dialog.findViewById(R.id.txtApi);
        TextView txtServiceType = (TextView) dialog.findViewById(R.id.txtServiceType);
        TextView txtDate = (TextView) dialog.findViewById(R.id.txtDate);
        TextView txtId = (TextView) dialog.findViewById(R.id.txtId);
        TextView txtComment = (TextView) dialog.findViewById(R.id.txtComment);

        txtAgentId.setText(obj.getAgentId());
        txtTxnId.setText(obj.getTxnId());
        txtUserId.setText(obj.getUserId());
        txtOperator.setText(obj.getOperator());
        txtOpenBalance.setText(obj.getOpenBalance());
        txtCloseBalance.setText(obj.getCloseBalance());
        txtAmount.setText(obj.getAmount());
        txtCommission.setText(obj.getCommission());
        txtStatus.setText(obj.getStatus());
        txtPayStatus.setText(obj.getPayStatus());
        txtApi.setText(obj.getApi());
        txtServiceType.setText(obj.getServiceType());
        txtDate.setText(obj.getCreateDate());
        txtComment.setText(obj.getComment());
        txtId.setText(obj.getId());


        ((Button) dialog.findViewById(R.id.btn_dialog)).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.ly_back).setOnClickListener(v -> dialog.dismiss());
        dialog.show();


    }

    /**
     * Opens a date picker set to today and writes the chosen date into edt as yyyy/MM/dd. Calendar
     * months are 0-based, so monthOfYear 2 and day 5 become month 03 and day 05 in the text.
     */
    public void getDate(View edt) {
        final Calendar myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = (view, year, monthOfYear, dayOfMonth) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String myFormat = "yyyy/MM/dd";
            // Locale.US keeps the digits and separators in a fixed form whatever the device
            // locale.
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
            if (edt instanceof EditText) {
                ((EditText) edt).setText(sdf.format(myCalendar.getTime()));

            }
        };
        DatePickerDialog dialog = new DatePickerDialog(this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH));
        // The upper bound sits one second before the current time, so today can still be picked
        // but no later day can.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);

        dialog.show();

    }



      /**
       * Shows a searchable spinner dialog over the given options and puts the chosen item's text
       * into edt; loadList then reads it as the status filter.
       */
      void setStatusInSpinner(ArrayList<String> list, Activity activity, String title, EditText edt) {
        SpinnerDialog spinnerDialog = new SpinnerDialog(activity, list, title);
        spinnerDialog.setTitleColor(getResources().getColor(R.color.overlay_dark_30));
        spinnerDialog.setSearchIconColor(getResources().getColor(R.color.gray1));
        spinnerDialog.setSearchTextColor(getResources().getColor(R.color.colorAccent));
        spinnerDialog.setItemColor(getResources().getColor(R.color.overlay_dark_50));
        spinnerDialog.setItemDividerColor(getResources().getColor(R.color.colorAccent));
        spinnerDialog.setCloseColor(getResources().getColor(R.color.blue_600));
        spinnerDialog.setCancellable(true);
        spinnerDialog.setShowKeyboard(false);
        spinnerDialog.showSpinerDialog();

        // The listener is bound after the dialog is shown; a selection only sets text and does not
        // start a search.
        spinnerDialog.bindOnSpinerListener(new OnSpinerItemClick() {
            @Override
            public void onClick(String item, int position) {
                edt.setText(item);

            }
        });

    }

    /**
     * Same setup as setStatusInSpinner, used for the pay status options; the chosen text becomes
     * the pay_status filter.
     */
    void setPayStatusInSpinner(ArrayList<String> list, Activity activity, String title, EditText edt) {
        SpinnerDialog spinnerDialog = new SpinnerDialog(activity, list, title);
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
                // The selection only fills the field; the list updates only after a search is run.
                edt.setText(item);

            }
        });

    }

}
