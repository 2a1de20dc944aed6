/*
 * Shows a paged, filterable list of report records from the server and a detail dialog for a
 * tapped record. onCreate sets up the list and runs loadList for page 1. Each load, whether from
 * the Search button or from scrolling, reads the filter fields again and sends them with the
 * user's access key through a Retrofit call. The reply goes to processLedgerRepoertList, which
 * creates the adapter on the first successful load and afterwards replaces or appends rows. The
 * adapter's load-more listener calls loadNextData, which asks for the next page only while isMore
 * is true, so isMore, per_page_item_counts and dmtReportAdapter are the state shared across these
 * calls.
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
import com.ralsalia.adapters.DMTReportAdapter;
import com.ralsalia.api.Api;
import com.ralsalia.customspinnerclickcncash.OnSpinerItemClick;
import com.ralsalia.customspinnerclickcncash.SpinnerDialog;
import com.ralsalia.models.DmtReportModel;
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

public class DMTReportActivity extends AppCompatActivity {
    DMTReportAdapter dmtReportAdapter;
    RecyclerView recyclerView;
    ProgressDialog progressDialog;
    User user;
    /**
     * Filter panel toggle state: 0 while the panel is hidden and 1 while it is shown. Only the
     * lyFilter click handler flips it.
     */
    int clickbtn = 0;
    private View viewParent;
    /**
     * True while more pages may exist. Each fresh search resets it. It is cleared when a page
     * comes back short, reaches the server's page count, or is empty, and loadNextData checks it
     * before fetching.
     */
    private boolean isMore = true;
    /**
     * Row count of the page that created the adapter, used as the expected page size. It stays 0
     * until then, so on the very first page the short-page test can never fire.
     */
    private int per_page_item_counts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d_m_t_report);
        // Keeps the keyboard hidden when the screen opens, and pans rather than resizes when a
        // filter field takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initView();
        // A staggered grid with one span lays the rows out as a plain vertical list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // The first load is a fresh page-1 search, so the progress dialog shows and only non-empty
        // filter fields are sent, which are none at this point.
        loadList(false,1 );
    }

    private void initView() {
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
        // The progress dialog cannot be dismissed by the user, so it stays up until a response or
        // failure callback closes it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        user=new User(this);

        lyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap slides the filter panel in or out, swaps the arrow icon and label, and
                // flips clickbtn so the next tap does the opposite.
                if (clickbtn==0)
                {
                    Animation animTranslate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
                    lyRecharge.startAnimation(animTranslate);
                    imgArrow.setBackgroundResource(R.drawable.ic_arrow_up);
                    lyRecharge.setVisibility(View.VISIBLE);
                    btnFilter.setText("Hide Filter");
                    clickbtn=1;
                }else {
                    Animation animTranslate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
                    lyRecharge.startAnimation(animTranslate);
                    btnFilter.setText("Filter");
                    imgArrow.setBackgroundResource(R.drawable.ic_arrow_download);
                    lyRecharge.setVisibility(View.GONE);
                    clickbtn=0;
                }
            }
        });

        edtStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choices are rebuilt on each tap. The picked text goes into the field
                // unchanged and is later sent as the status filter.
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add("FAILED");
                arrayList.add("SUCCESS");
                arrayList.add("PENDING");
                setStatusInSpinner(arrayList, DMTReportActivity.this, "Select Status", edtStatus);
            }
        });

        edtPaystaus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add("PAID");
                arrayList.add("REFUNDED");
                setPayStatusInSpinner(arrayList, DMTReportActivity.this, "Select Pay Status", edtPaystaus);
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

        // Search always starts a fresh page-1 load with whatever the filter fields hold now, so an
        // older result list is replaced rather than extended.
        findViewById(R.id.btnSearchNow).setOnClickListener(view -> {
            loadList(false,1);
        });

        findViewById(R.id.ly_back).setOnClickListener(view -> {
            finish();
        });

    }

    /**
     * Opens a searchable picker over the given values and writes the tapped item into the field.
     * Closing the picker without a pick leaves the field's text as it was.
     */
    void setStatusInSpinner(ArrayList<String> arrayList, Activity activity, String title, EditText editText) {
        SpinnerDialog spinnerDialog = new SpinnerDialog(activity, arrayList, title);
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
     * Same picker setup as setStatusInSpinner, used for the pay-status choices.
     */
    void setPayStatusInSpinner(ArrayList<String> arrayList, Activity activity, String title, EditText editText) {
        SpinnerDialog spinnerDialog = new SpinnerDialog(activity, arrayList, title);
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
     * Opens a date picker starting at today and writes the chosen date into the tapped view, if it
     * is an EditText, as yyyy/MM/dd. For example, 5 March 2024 becomes 2024/03/05. Locale.US keeps
     * the digits ASCII whatever the device language.
     */
    public void getDate(final View view) {
        final Calendar myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = (datePicker, year, monthOfYear, dayOfMonth) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String myFormat = "yyyy/MM/dd";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
            if (view instanceof EditText) {
                ((EditText) view).setText(sdf.format(myCalendar.getTime()));
            }
        };
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, date, myCalendar.get(Calendar.YEAR), myCalendar
                .get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
        // The upper limit is one second before now, so future days cannot be picked while today
        // still can.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();

    }

    /**
     * Builds the query for one page and fetches it. When isLoadMore is false it is a fresh search:
     * page 1, isMore reset and the progress dialog shown. Otherwise nextPage is used and no dialog
     * is shown, since the adapter's loading row shows progress instead.
     */
    void loadList(boolean isLoadMore,int nextPage) {
        EditText edtStatus = findViewById(R.id.edtStatus);
        EditText edtPaystaus = findViewById(R.id.edtPaystatus);
        EditText edtFromDate = findViewById(R.id.edtToDate);
        EditText edtToDate = findViewById(R.id.edtFromDate);
        HashMap<String, String> hashMap = new HashMap<>();
        // With no connection, the parent view is set to page state 2, the same state used on
        // network failure, and no request is sent.
        if (!MyUtils.isConnected(this)) {
            Page.setPageContent(viewParent, 2);
            return;
        }
        int page;

        if (isLoadMore) {
            page = nextPage;
        } else {
            isMore = true;
            page = 1;
            MyUtils.showDialog(progressDialog);
        }
        // The page number is always sent. Every other filter is added only when its trimmed text
        // is non-empty, so a blank field puts no key in the query.
        hashMap.put("page", String.valueOf(page));
        EditText edtTxn = findViewById(R.id.edtTxn);
        if (!edtTxn.getText().toString().trim().isEmpty()) {
            hashMap.put("txnID", edtTxn.getText().toString().trim());
        }

        if (!edtStatus.getText().toString().trim().isEmpty()) {
            hashMap.put("status", edtStatus.getText().toString().trim());
        }

        if (!edtPaystaus.getText().toString().trim().isEmpty()) {
            hashMap.put("pay_status", edtPaystaus.getText().toString().trim());
        }

        if (!edtFromDate.getText().toString().trim().isEmpty()) {
            hashMap.put("startdate", edtFromDate.getText().toString().trim());
        }

        if (!edtToDate.getText().toString().trim().isEmpty()) {
            hashMap.put("enddate", edtToDate.getText().toString().trim());
        }

        HashMap<String, String> headerhashMap = new HashMap<>();
        // The user's stored access key is sent as the value of this header on every report
        // request.
        headerhashMap.put("Access-Control-Allow-Headers", new User(DMTReportActivity.this).getUserAccessKey());
        int finalPage = page;
        Api.getService().dmtReport(headerhashMap, hashMap).enqueue(new Callback<DmtReportModel>() {
            @Override
            public void onResponse(Call<DmtReportModel> call, Response<DmtReportModel> response) {
                // The dialog is closed on every response, including load-more replies where it was
                // never shown.
                MyUtils.exitDialog(progressDialog);
                // A non-2xx reply or an empty body counts as invalid; only a successful body
                // reaches the list logic.
                if (response.isSuccessful() && response.body() != null) {
                    processLedgerRepoertList(response,isLoadMore, finalPage);
                } else {
                    showInvalid();
                }
            }

            @Override
            public void onFailure(Call<DmtReportModel> call, Throwable t) {
                // On a network or parse failure the user sees a short toast, the page switches to
                // state 2 and the invalid-response toast also shows.
                Toast.makeText(DMTReportActivity.this,"error",Toast.LENGTH_SHORT).show();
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
     * Applies one page of results. A body whose status string is not "true" shows page state 3. A
     * non-empty page shows state 1, then either appends rows (load more), replaces rows (fresh
     * search with an existing adapter), or builds the adapter and its listeners (first load).
     */
    void processLedgerRepoertList(Response<DmtReportModel> response,boolean isLoadMore, int page) {
        if (response.body().getStatus().equals("true")) {
            if (response.body().getAllRecords() != null && response.body().getAllRecords().size() > 0) {
                Page.setPageContent(viewParent,1);
                int num_of_res = response.body().getAllRecords().size();
                // Paging ends when a page holds fewer rows than the first page did, or its number
                // reaches the server's page count. For example, with 20 rows on page 1 and 3
                // pages, page 3 ends paging whether it holds 12 rows or a full 20.
                if (num_of_res < per_page_item_counts || page >= response.body().getPages()) {
                    isMore = false;
                    Toast.makeText(this, "finish", Toast.LENGTH_SHORT).show();
                }
                // insertData is given the new rows. The notify call that follows redraws the whole
                // list rather than just the added range.
                if (isLoadMore) {
                    dmtReportAdapter.insertData(response.body().getAllRecords());
                    dmtReportAdapter.notifyDataSetChanged();
                } else {
                    Log.e("page ", num_of_res + " " + page);
                    // A fresh search reuses the existing adapter and only swaps its rows.
                    // per_page_item_counts keeps the size from the page that first created the
                    // adapter.
                    if (dmtReportAdapter!=null && page ==1){
                        dmtReportAdapter.replaceList(response.body().getAllRecords());
                        dmtReportAdapter.notifyDataSetChanged();
                    }else {
                        Log.e("page ", "beepboop");
                        // Only the first-ever successful load reaches here. The page size is taken
                        // from its row count, and the adapter, its load-more hook and its row-tap
                        // hook are set up once.
                        per_page_item_counts = response.body().getAllRecords().size();
                        dmtReportAdapter = new DMTReportAdapter(this, num_of_res, response.body().getAllRecords());
                        recyclerView.setAdapter(dmtReportAdapter);
                        dmtReportAdapter.setOnLoadMoreListener(this::loadNextData);

                        dmtReportAdapter.setOnItemClickListener(this::onItemClick);
                    }

                }
            } else {
                // An empty record list also ends paging, so scrolling does not keep asking for
                // pages. A load-more page keeps the rows already shown and only drops the loading
                // row.
                isMore = false;
                if (isLoadMore) {
                    // Passing an empty list lets the adapter clear its loading row without adding
                    // records.
                    dmtReportAdapter.insertData(new ArrayList<>());
                    dmtReportAdapter.notifyDataSetChanged();
                    return;
                }
                Page.setPageContent(viewParent,3);
            }
        }else {
            // Any status other than "true" is shown as the same state as an empty first page.
            Page.setPageContent(viewParent,3);
        }
    }

    /**
     * Called by the adapter when the list scrolls to its end, with the page to fetch. Nothing
     * happens once isMore is false, so the last page is not requested again.
     */
    private void loadNextData(int currentPage) {
        Log.e("Load More", "" + isMore);
        if (isMore){
            // Posting defers the adapter change until after the current scroll callback returns.
            // RecyclerView does not allow its data to change while it is scrolling or laying out.
            recyclerView.post(() -> {
                dmtReportAdapter.setLoading();
                loadList(true,currentPage);
            });
        }
    }

    /**
     * Shows a full-screen dialog with every field of the tapped record. Closing it with the
     * button, the back row or a back press only dismisses it, and the list is left as it was.
     */
    public void onItemClick(View view, DmtReportModel.AllRecord obj, int pos) {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_full_dmt_details);

        final TextView txtAgentId = dialog.findViewById(R.id.txtAgentId);
        final TextView txtTxnId = dialog.findViewById(R.id.txtTxnId);
        final TextView txtUserId = dialog.findViewById(R.id.txtUserId);
        final TextView txtOperator = dialog.findViewById(R.id.txtOperator);
        final TextView txtUsername = dialog.findViewById(R.id.txtUsername);
        final TextView txtMobile = dialog.findViewById(R.id.txtMobile);
        final TextView txtAmount = dialog.findViewById(R.id.txtAmount);
        final TextView txtCommission = dialog.findViewById(R.id.txtCommission);
        final TextView txtStatus = dialog.findViewById(R.id.txtStatus);
        final TextView txtPayStatus = dialog.findViewById(R.id.txtPayStatus);
        final TextView txtApi = dialog.findViewById(R.id.txtApi);
        final TextView txtBankName = dialog.findViewById(R.id.txtBankName);
        final TextView txtDate = dialog.findViewById(R.id.txtDate);
        final TextView txtBankAccount = dialog.findViewById(R.id.txtBankAccount);
        final TextView txtIfscCode = dialog.findViewById(R.id.txtIfscCode);
        final TextView txtGSTStatus = dialog.findViewById(R.id.txtGSTStatus);
        final TextView txtGSTCharge = dialog.findViewById(R.id.txtGSTCharge);
        final TextView txtDeductAmount = dialog.findViewById(R.id.txtDeductAmount);
        final TextView txtUtr = dialog.findViewById(R.id.txtUtr);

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
        // The UTR text is set only when the record has one. Otherwise the layout's own text for
        // that view is kept.
        if (obj.getUtr()!=null){
            txtUtr.setText(obj.getUtr());
        }

        ((Button) dialog.findViewById(R.id.btn_dialog)).setOnClickListener(v -> dialog.dismiss());

        dialog.findViewById(R.id.ly_back).setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back simply closes the screen. No request in flight is cancelled here.
        super.onBackPressed();
    }
}
