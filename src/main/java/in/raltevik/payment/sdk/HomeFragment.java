/*
 * Shows the terminal's home screen: today's sale total, its transaction and void counts, and a
 * list of recent transactions. Starting a sale and tapping a transaction are handed to the hosting
 * HomeActivity. onCreateView binds the views, wires the two buttons and calls
 * loadHomeFragmentData, which fires two independent asynchronous requests through the ApiClient
 * instance. The recent-transactions callback drives the shared spinner, empty, error and list
 * views, while the aggregate callback only fills the three stat text fields. The view fields are
 * assigned in onCreateView, so both callbacks and the refresh button depend on it having run
 * first.
 */
package in.raltevik.payment.sdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import in.raltevik.payment.sdk.chart.view.BarChartView;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment {
    LinearLayout progressBarRecentTransactions;
    ListView transactionListview;
    TextView transactionStatsTotal;
    TextView totalTrxnCount, totalVoidCount;
    BarChartView barChartView;
    LinearLayout recentTransactionsEmptyState;
    LinearLayout recentTransactionsErrorState;
    TextView errorStateText;
    Button errorStateRefresh;
    Button startSaleBtn;
    Map<String,Object> params;

    public HomeFragment() {
        // Required empty public constructor
    }

    public static HomeFragment newInstance(String param1, String param2) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // to the container itself.
        View view = inflater.inflate(R.layout.raltevik_fragment_home, container, false);
        progressBarRecentTransactions = (LinearLayout) view.findViewById(R.id.progressBarRecentTransactions);
        transactionListview = (ListView) view.findViewById(R.id.transactionListview);
        transactionStatsTotal = (TextView) view.findViewById(R.id.transactionStatsTotal);
        totalTrxnCount = (TextView) view.findViewById(R.id.totalTrxnCount);
        totalVoidCount = (TextView) view.findViewById(R.id.totalVoidCount);
        recentTransactionsEmptyState = (LinearLayout) view.findViewById(R.id.recentTransactionsEmptyState);
        recentTransactionsErrorState = (LinearLayout) view.findViewById(R.id.recentTransactionsErrorState);
        errorStateText = (TextView) view.findViewById(R.id.errorStateText);
        errorStateRefresh = (Button) view.findViewById(R.id.errorStateRefresh);
        startSaleBtn = (Button) view.findViewById(R.id.startSaleBtn);
        params = new HashMap<>();
        // The host activity is cast to HomeActivity, so this button works only while the fragment
        // sits inside that activity.
        startSaleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity)getActivity()).startPayment();
            }
        });

        errorStateRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the spinner and hides the error panel before retrying, so the old error
                // message is not shown while the new requests run.
                progressBarRecentTransactions.setVisibility(View.VISIBLE);
                recentTransactionsErrorState.setVisibility(View.GONE);
                loadHomeFragmentData();
            }
        });
        loadHomeFragmentData();
        return view;
    }

    /**
     * Both requests start at once and finish in any order; only the recent-transactions callback
     * hides the spinner again.
     */
    public void loadHomeFragmentData(){
        progressBarRecentTransactions.setVisibility(View.VISIBLE);
        getRecentTransactions();
        getTerminalTrxnAggregate();
    }

    public void getTerminalTrxnAggregate(){
        Map<String,Object> params = new HashMap<>();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar cal = Calendar.getInstance();

        // Both bounds use the same date taken from the device clock, so the range covers today
        // from 00:00 to 23:59 as strings of the form yyyy-MM-dd HH:mm.
        params.put("from_date", df.format(cal.getTime())+" 00:00");
        params.put("to_date", df.format(cal.getTime())+" 23:59");
        ApiClient.getInstance().getTerminalTrxnAggregate(params, new Callback<List<TransactionAggregateResponse>>() {
            @Override
            public void onResponse(Call<List<TransactionAggregateResponse>> call, Response<List<TransactionAggregateResponse>> response) {
                List<TransactionAggregateResponse> responseData = response.body();
                // Only a 200 with a non-empty list changes the stats, and the first element is
                // taken as the summary; other codes and failures leave the previous values on
                // screen.
                if(response.code() == 200){
                    if(responseData.size() > 0){
                        TransactionAggregateResponse trxn = responseData.get(0);
                        // The currency symbol and digit grouping follow the en-IN locale, not the
                        // device locale.
                        String totalVolume = NumberFormat.getCurrencyInstance(new Locale("en", "IN")).format(trxn.total_volume);
                        transactionStatsTotal.setText(totalVolume);
                        totalTrxnCount.setText(trxn.count.toString());
                        totalVoidCount.setText(trxn.total_void.toString());
                    }
                }
            }

            @Override
            public void onFailure(Call<List<TransactionAggregateResponse>> call, Throwable t) {

            }
        });
    }

    public void getRecentTransactions() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        ApiClient.getInstance().getTerminalTransactions(params, new Callback<TransactionResponse>() {
            @Override
            public void onResponse(Call<TransactionResponse> call, Response<TransactionResponse> response) {
                // The spinner is hidden before the status code is checked, so every response path
                // below leaves it off.
                progressBarRecentTransactions.setVisibility(View.GONE);
                if(response.code() == 200){
                    ArrayList<TransactionModel> transactions = response.body().docs;
                    // A non-empty list hides both placeholder panels and shows the list, with a
                    // new adapter on each load; an empty list only shows the empty panel.
                    if(transactions.size() > 0){
                        recentTransactionsEmptyState.setVisibility(View.GONE);
                        recentTransactionsErrorState.setVisibility(View.GONE);
                        transactionListview.setVisibility(View.VISIBLE);
                        TransactionListAdapter transactionListAdapter = new TransactionListAdapter(transactions, getContext());
                        transactionListview.setAdapter(transactionListAdapter);
                        // The tapped row is looked up by position in the adapter and passed to
                        // HomeActivity to open the detail view.
                        transactionListview.setOnItemClickListener((parent, view, position, id) -> {
                            ((HomeActivity)getActivity()).showTransactionDetail(transactionListAdapter.getItem(position));
                        });
                    }else{
                        recentTransactionsEmptyState.setVisibility(View.VISIBLE);
                    }
                }else{
                    // Any status other than 200 gets the generic message.
                    errorStateText.setText("Something went wrong");
                    recentTransactionsErrorState.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<TransactionResponse> call, Throwable t) {
                progressBarRecentTransactions.setVisibility(View.GONE);
                // On a transport failure, the connectivity check picks between the offline message
                // and the generic one.
                if(!Utils.isNetworkConnected(getContext())) {
                    errorStateText.setText("No Internet Connectivity");
                }else {
                    errorStateText.setText("Something went wrong");
                }
                recentTransactionsErrorState.setVisibility(View.VISIBLE);
            }
        });
    }
}
