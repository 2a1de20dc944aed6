/*
 * Lists report records fetched page by page from the aepsReport service, with a filter panel for
 * transaction id, status, pay status and a date range. Each search calls loadList for page 1, and
 * loadList reads the filter fields at call time. processLedgerRepoertList then replaces, creates
 * or appends to the adapter. The adapter's load-more callback drives loadNextData, which keeps
 * requesting later pages while isMore is true. isMore, per_page_item_counts and the adapter are
 * shared across these calls, and tapping a record opens a dialog listing all its fields.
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
import com.ralsalia.adapters.AePsReportAdapter;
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

public class AePsReportActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    AePsReportAdapter aepsReportAdapter;

    ProgressDialog progressDialog;
    /**
     * Holds 0 while the filter panel is hidden and 1 while it is shown. Each tap on the filter bar
     * flips this value and the panel's visibility together.
     */
    int clickbtn=0;
    User user;

    /**
     * Page size taken from the page that created the adapter. It stays 0 until then, so before
     * that point only the server's page count can end paging.
     */
    private int per_page_item_counts;
    /**
     * Cleared when a page comes back short, empty or at the last page. Every fresh page-1 load
     * resets it to true.
     */
    private boolean isMore = true;

    private View viewParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ae_ps_report);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initView();
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        loadList(false, 1);
    }

    private void initView() {
        EditText edtTxn = findViewById(R.id.edtTxn);
        EditText edtStatus = findViewById(R.id.edtStatus);
        EditText edtPaystaus = findViewById(R.id.edtPaystatus);
        // The view with id edtToDate is bound to edtFromDate and the reverse, the same pairing
        // loadList uses, so startdate is sent from the edtToDate view.
        EditText edtFromDate = findViewById(R.id.edtToDate);
        EditText edtToDate = findViewById(R.id.edtFromDate);
        recyclerView = findViewById(R.id.recylerRechrgeReport);
        TextView btnFilter = findViewById(R.id.btnFilter);
        LinearLayout linearFilter = findViewById(R.id.lyFilter);
        LinearLayout lyRecharge = findViewById(R.id.lyRecharge);
        LinearLayout lyRech = findViewById(R.id.lyRech);
        ImageView imgArrow = findViewById(R.id.imgArrow);
        viewParent = findViewById(R.id.viewParent);

        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        user = new User(this);
        linearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

        // Status and pay status are filled from pick lists rather than typed. The picked text is
        // exactly what loadList later sends as the filter value.
        edtStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> status = new ArrayList<>();
                status.add("FAILED");
                status.add("SUCCESS");
                status.add("PENDING");
                setStatusInSpinner(status, AePsReportActivity.this, "Select Status", edtStatus);

            }
        });

        edtPaystaus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> paystatus = new ArrayList<>();
                paystatus.add("PAID");
                paystatus.add("REFUNDED");
                setPayStatusInSpinner(paystatus, AePsReportActivity.this, "Select Pay Status", edtPaystaus);

            }
        });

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

        // A search always restarts from page 1 with the filter values now on screen, and it
        // replaces the shown list.
        findViewById(R.id.btnSearchNow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadList(false, 1);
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
     * Reads the filter fields on every call, so a load-more request uses whatever filters are on
     * screen at that moment. Only non-empty fields become parameters, so an empty field applies no
     * filter.
     */
    void loadList(boolean isForMore, int current_page) {
        EditText edtStatus = findViewById(R.id.edtStatus);
        EditText edtPaystatus = findViewById(R.id.edtPaystatus);
        EditText edtFromDate = findViewById(R.id.edtToDate);
        EditText edtToDate = findViewById(R.id.edtFromDate);
        HashMap<String, String> params = new HashMap<>();
        // Offline, no request is made and page state 2 is shown.
        if (!MyUtils.isConnected(this)) {
            Page.setPageContent(viewParent, 2);
            return;
        }
        // A fresh load forces page 1 whatever was passed and re-enables paging. Load-more calls
        // show no progress dialog and keep the page number they were given.
        if (!isForMore) {
            isMore = true;
            MyUtils.showDialog(progressDialog);
            current_page = 1;
        }
        params.put("page", String.valueOf(current_page));

        EditText edtTxn = findViewById(R.id.edtTxn);
        if (!edtTxn.getText().toString().trim().isEmpty()) {
            params.put("txnID", edtTxn.getText().toString().trim());
        }
        if (!edtStatus.getText().toString().trim().isEmpty()) {
            params.put("status", edtStatus.getText().toString().trim());
        }
        if (!edtPaystatus.getText().toString().trim().isEmpty()) {
            params.put("pay_status", edtPaystatus.getText().toString().trim());
        }
        if (!edtFromDate.getText().toString().trim().isEmpty()) {
            params.put("startdate", edtFromDate.getText().toString().trim());
        }
        if (!edtToDate.getText().toString().trim().isEmpty()) {
            params.put("enddate", edtToDate.getText().toString().trim());
        }
        HashMap<String, String> header = new HashMap<>();
        header.put("Access-Control-Allow-Headers", new User(this).getUserAccessKey());
        // A final copy is needed for the callback because current_page may have been reassigned
        // above.
        final int finalCurrent_page = current_page;
        Call<LedgerReportModel> datamodelCall = Api.getService().aepsReport(header, params);
        datamodelCall.enqueue(new Callback<LedgerReportModel>() {
            @Override
            public void onResponse(Call<LedgerReportModel> call, Response<LedgerReportModel> response) {
                // Dismissed first, so both the success path and the error path close the dialog.
                MyUtils.exitDialog(progressDialog);
                if (response.isSuccessful() && response.body() != null) {
                    processLedgerRepoertList(response, isForMore, finalCurrent_page);
                } else {
                    showInvalid();
                }
            }

            @Override
            public void onFailure(Call<LedgerReportModel> call, Throwable t) {
                MyUtils.exitDialog(progressDialog);
                // A failure shows page state 2, the same state used when offline, and also a
                // toast.
                Page.setPageContent(viewParent, 2);
                showInvalid();
            }
        });
    }

    void showInvalid() {
        Toast.makeText(this, "Invalid Server Response....", Toast.LENGTH_SHORT).show();
    }

    /**
     * Decides how a reply changes the list. A load-more page is appended. A first page replaces
     * the rows when an adapter already exists; otherwise it builds the adapter and wires its
     * load-more and item-click callbacks. Page state 1 is set whenever records arrive.
     */
    void processLedgerRepoertList(Response<LedgerReportModel> response, boolean isForMore, int current_page) {
        if (response.body().getStatus().equals("true")) {
            if (response.body().getAllRecords() != null && response.body().getAllRecords().size() > 0) {
                Page.setPageContent(viewParent, 1);
                final int currentSize = response.body().getAllRecords().size();
                // Example: with per_page_item_counts 10, page 3 of 5 returning 4 rows ends paging
                // because 4 < 10. Page 5 of 5 returning 10 rows also ends it, because 5 >= 5.
                if (currentSize < per_page_item_counts || current_page >= response.body().getPages()) {
                    isMore = false;
                }
                if (isForMore) {
                    aepsReportAdapter.insertData(response.body().getAllRecords());
                    aepsReportAdapter.notifyDataSetChanged();
                } else {
                    Log.e("page ", currentSize + " " + current_page);
                    // loadList forces page 1 for every call that is not load-more, so the else
                    // branch runs only when no adapter exists yet, on the first successful load.
                    if (aepsReportAdapter != null && current_page == 1) {
                        aepsReportAdapter.replaceList(response.body().getAllRecords());
                        aepsReportAdapter.notifyDataSetChanged();
                    } else {
                        Log.e("page ", "beepboop");
                        // The page size is fixed here from the first page; replacing the list on
                        // later searches does not update it.
                        per_page_item_counts = response.body().getAllRecords().size();
                        aepsReportAdapter = new AePsReportAdapter(this, currentSize, response.body().getAllRecords());
                        recyclerView.setAdapter(aepsReportAdapter);
                        // The adapter supplies the page number to fetch, and loadNextData decides
                        // whether to fetch it.
                        aepsReportAdapter.setOnLoadMoreListener(page -> loadNextData(page));
                        aepsReportAdapter.setOnItemClickListener(this::onItemClick);
                    }
                }
                return;
            } else {
                // No records means no more pages. A load-more page only drops the loading row and
                // keeps the rows already shown; otherwise this case, and a status other than "true",
                // both fall through to page state 3.
                isMore = false;
                if (isForMore) {
                    aepsReportAdapter.insertData(new ArrayList<>());
                    aepsReportAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }
        Page.setPageContent(viewParent, 3);
    }

    private void loadNextData(int current_page) {
        Log.e("Load More", "" + isMore);
        if (isMore) {
            // Posted to the RecyclerView, so setLoading changes the adapter on a later main-thread
            // pass rather than inside the callback that asked for more.
            recyclerView.post(() -> {
                aepsReportAdapter.setLoading();
                loadList(true, current_page);

            });
        }
    }

    public void onItemClick(View view, LedgerReportModel.AllRecord obj, int position) {
        // The dialog is not cancelable, so it closes only through btn_dialog or the ly_back view
        // inside it.
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_full_details);

        TextView txtAgentID = dialog.findViewById(R.id.txtAgentId);
        TextView txtTxnID = dialog.findViewById(R.id.txtTxnId);
        TextView txtUserID = dialog.findViewById(R.id.txtUserId);
        TextView txtOperator = dialog.findViewById(R.id.txtOperator);
        TextView txtOpenBalance = dialog.findViewById(R.id.txtOpenBalance);
        TextView txtCloseBalance = dialog.findViewById(R.id.txtCloseBalance);
        TextView txtAmount = dialog.findViewById(R.id.txtAmount);
        TextView txtCommission = dialog.findViewById(R.id.txtCommission);
        TextView txtStatus = dialog.findViewById(R.id.txtStatus);
        TextView txtPayStatus = dialog.findViewById(R.id.txtPayStatus);
        TextView txtAPI = dialog.findViewById(R.id.txtApi);
        TextView txtServiceType = dialog.findViewById(R.id.txtServiceType);
        TextView txtDate = dialog.findViewById(R.id.txtDate);
        TextView txtID = dialog.findViewById(R.id.txtId);
        TextView txtComment = dialog.findViewById(R.id.txtComment);

        txtAgentID.setText(obj.getAgentId());
        txtTxnID.setText(obj.getTxnId());
        txtUserID.setText(obj.getUserId());
        txtOperator.setText(obj.getOperator());
        txtOpenBalance.setText(obj.getOpenBalance());
        txtCloseBalance.setText(obj.getCloseBalance());
        txtAmount.setText(obj.getAmount());
        txtCommission.setText(obj.getCommission());
        txtStatus.setText(obj.getStatus());
        txtPayStatus.setText(obj.getPayStatus());
        txtAPI.setText(obj.getApi());
        txtServiceType.setText(obj.getServiceType());
        txtDate.setText(obj.getCreateDate());
        txtComment.setText(obj.getComment());
        txtID.setText(obj.getId());

        Button btn = dialog.findViewById(R.id.btn_dialog);
        btn.setOnClickListener(v -> dialog.dismiss());

        View ly = dialog.findViewById(R.id.ly_back);
        ly.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    public void getDate(View view) {
        Calendar calendar = Calendar.getInstance();

        // DatePicker months are zero-based like Calendar.MONTH, so month is set as given. "yyy"
        // still prints the full year, because SimpleDateFormat truncates only a two-letter year.
        // Month and day get two digits each.
        DatePickerDialog.OnDateSetListener dateSetListener = (datePicker, year, month, date) -> {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DATE, date);
            String mFormat = "yyy/MM/dd";
            SimpleDateFormat sdf = new SimpleDateFormat(mFormat, Locale.US);
            if (view instanceof EditText) {
                ((EditText) view).setText(sdf.format(calendar.getTime()));
            }
        };
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateSetListener,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE));
        // The maximum is one second before now, so today stays selectable but no future day is.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * Styles and shows the pick dialog, then binds the listener. The picked item replaces the
     * field's text, which loadList reads on the next search.
     */
    void setStatusInSpinner(ArrayList<String> status, Activity activity, String txtHeader, EditText editText) {
        SpinnerDialog spinnerDialog = new SpinnerDialog(activity, status, txtHeader);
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
     * Same dialog setup as setStatusInSpinner; only the list and header differ, so a style change
     * must be made in both.
     */
    void setPayStatusInSpinner(ArrayList<String> paystatus, Activity activity, String txtHeader, EditText editText) {
        SpinnerDialog spinnerDialog = new SpinnerDialog(activity, paystatus, txtHeader);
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
