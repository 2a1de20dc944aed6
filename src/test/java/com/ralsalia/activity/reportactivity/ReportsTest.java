/*
 * Checks the report screens against a local portal server. A test records transactions on the
 * server, opens a report with no extras and waits for its first load. It then checks rows, detail
 * dialogs, filters, the offline view and paging. Most single-report tests share check, which
 * records one transaction, opens the screen and verifies that this transaction tops the list and
 * opens a matching detail dialog. Waiting rests on settle, which treats the latest dialog as the
 * progress dialog of the request just sent.
 */
package com.ralsalia.activity.reportactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralsalia.R;
import com.ralsalia.TestPortal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {
    private PortalServer server;
    private JsonObject account;

    @Before
    public void setUp() throws Exception {
        server = TestPortal.start();
        // Each test gets a new server and a fresh sign-in, so records from one test never reach
        // the next.
        account = TestPortal.signIn(RuntimeEnvironment.getApplication(), server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the screen as Home does (no extras) and waits for its first answer. */
    private <A extends Activity> A open(Class<A> type) {
        // setup takes the activity through create, start and resume, which sends the first
        // request; settle then waits for its answer.
        A activity = Robolectric.buildActivity(type).setup().get();
        settle();
        return activity;
    }

    /** Waits until the progress dialog of the request just sent is closed. */
    private static void settle() {
        // Read at once, so this must run right after a request is sent, while its progress dialog
        // is still the latest dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        TestPortal.waitFor(() -> !progress.isShowing());
    }

    private JsonObject record(String kind) {
        // These fixed fields and the amount 123.45 are what check reads back from the detail
        // dialog, and what the fund-request test reads from its row.
        Map<String, String> fields = new HashMap<>();
        fields.put("pay_status", "PAID");
        fields.put("operator", "Test Operator");
        fields.put("to_bank", "HDFC Bank");
        return server.record(account, kind, 123.45, "SUCCESS", fields);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps a status field and picks the item at the position in its picker. */
    private static void pick(Activity a, int field, int position) {
        // There is no wait before the click, so the picker list must be showing as soon as the
        // field is tapped.
        a.findViewById(field).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, position, 0);
    }

    private static int rows(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.recylerRechrgeReport)).getAdapter().getItemCount();
    }

    /**
     * A transaction recorded by a payment tops the report's list (rows as many as expected); a tap on
     * it opens the detail dialog with its values.
     */
    private Dialog check(Class<? extends Activity> type, String kind, int expectedRows) {
        // Recorded before the screen opens, so the first load includes it as the newest row.
        JsonObject txn = record(kind);
        Activity activity = open(type);
        RecyclerView list = activity.findViewById(R.id.recylerRechrgeReport);
        // expectedRows counts the new record together with the rows the portal already held.
        assertEquals(expectedRows, rows(activity));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(txn.get("txn_id").getAsString(), text(row, R.id.txtRowTxn));
        row.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's views are reached through its window's decor view.
        assertEquals(txn.get("txn_id").getAsString(), text(dialog.getWindow().getDecorView(), R.id.txtTxnId));
        assertEquals("123.45", text(dialog.getWindow().getDecorView(), R.id.txtAmount));
        assertEquals("Test Operator", text(dialog.getWindow().getDecorView(), R.id.txtOperator));
        return dialog;
    }

    /**
     * Payments took their amount from the wallet; an AEPS withdrawal and an approved fund request brought it in.
     * Every row is listed, fund requests too, so each row opens at the next older row's close.
     */
    @Test
    public void ledgerListsEveryKindWithBalances() {
        // These two older records plus the aeps one recorded in check put rows of several kinds
        // into the ledger.
        record("recharge");
        server.record(account, "fundrequest", 1000, "SUCCESS", new HashMap<>());
        Dialog top = check(LedgerReportActivity.class, "aeps", 10);
        // The aeps withdrawal of 123.45 came in, so before it the balance was 5000.00 - 123.45 =
        // 4876.55.
        assertEquals("5000.00", text(top.getWindow().getDecorView(), R.id.txtCloseBalance));
        assertEquals("4876.55", text(top.getWindow().getDecorView(), R.id.txtOpenBalance));
        // The dialog's context wraps the ledger activity, which gives the test the screen that
        // check opened.
        Activity ledger = (Activity) ((ContextWrapper) top.getContext()).getBaseContext();
        RecyclerView list = ledger.findViewById(R.id.recylerRechrgeReport);
        // Scrolling past the end asks for the next page; 19 is the full count once that page
        // arrives.
        list.scrollBy(0, 100000);
        TestPortal.waitFor(() -> rows(ledger) == 19);
        String opened = null;
        StringBuilder txns = new StringBuilder();
        for (int i = 0; i < 19; i++) {
            list.scrollToPosition(i);
            // Measuring and laying out after the scroll makes the view holder for position i exist
            // before it is looked up.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            View v = d.getWindow().getDecorView();
            if (opened != null) {
                // The newer row's opening balance must equal this row's closing balance; the txn
                // id serves as the failure message.
                assertEquals(text(v, R.id.txtTxnId), opened, text(v, R.id.txtCloseBalance));
            }
            opened = text(v, R.id.txtOpenBalance);
            // 4876.55 less the request's 1000.00 leaves 3876.55 as its opening balance.
            if (i == 1) {
                // the approved fund request of 1000.00, below the withdrawal
                assertEquals("3876.55", opened);
            }
            txns.append(text(v, R.id.txtTxnId)).append(' ');
            // Each detail dialog is dismissed so that the next row's dialog becomes the latest.
            d.dismiss();
        }
        // A fund-request id already held by the portal must be among the listed rows.
        assertTrue(txns.toString(), txns.toString().contains("FR24052501"));
    }

    /**
     * Each single-report test expects 3 rows: the record made in check and two more the portal
     * already held.
     */
    @Test
    public void rechargeReport() {
        check(RechargeReportActivity.class, "recharge", 3);
    }

    @Test
    public void aepsReport() {
        check(AePsReportActivity.class, "aeps", 3);
    }

    @Test
    public void dmtReport() {
        check(DMTReportActivity.class, "dmt", 3);
    }

    @Test
    public void bbpsReport() {
        check(BBPSReportActivity.class, "bbps", 3);
    }

    @Test
    public void expressDmtReport() {
        check(ExpressDmtReportActivity.class, "expressdmt", 3);
    }

    @Test
    public void payoutReport() {
        check(PayOutReportActivity.class, "payout", 3);
    }

    @Test
    public void cashDepositReport() {
        check(CashDepositeReportActivity.class, "cashdeposit", 3);
    }

    @Test
    public void fundRequestReportListsRequestsOnOpen() {
        record("fundrequest");
        // Fund requests use their own list id and row views; the row shows the recorded amount and
        // the to_bank field.
        Activity activity = open(FundRequestreportActivity.class);
        RecyclerView list = activity.findViewById(R.id.recylerviewFundreport);
        assertEquals(3, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("123.45", text(row, R.id.txtRowAmount));
        assertEquals("HDFC Bank", text(row, R.id.txtRowTitle));
    }

    /** Status, pay status, date range and txn id narrow the list; no match or no network hide it. */
    @Test
    public void filtersNarrowTheListAndUnmatchedShowsNoData() {
        LedgerReportActivity a = open(LedgerReportActivity.class);
        // Tapping the filter area opens the filter panel and flips the button label.
        a.findViewById(R.id.lyFilter).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.lyRecharge).getVisibility());
        assertEquals("Hide Filter", text(a.getWindow().getDecorView(), R.id.btnFilter));
        View search = a.findViewById(R.id.btnSearchNow);
        View list = a.findViewById(R.id.recylerRechrgeReport);
        // Views are found by tag inside viewParent: tag "3" is the no-data view checked below, and
        // tag "2" is the view shown offline.
        View noData = a.findViewById(R.id.viewParent).findViewWithTag("3");

        pick(a, R.id.edtStatus, 0);
        // Position 0 of the status picker is FAILED.
        assertEquals("FAILED", text(a.getWindow().getDecorView(), R.id.edtStatus));
        search.performClick();
        settle();
        // Four of the account's rows are FAILED.
        assertEquals(4, rows(a));

        // start date through the picker (edtToDate is the start), end date typed
        a.findViewById(R.id.edtToDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from 0, so month 5 is June, shown as 2024/06/02 in yyyy/MM/dd form.
        picker.updateDate(2024, 5, 2);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2024/06/02", text(a.getWindow().getDecorView(), R.id.edtToDate));
        ((EditText) a.findViewById(R.id.edtFromDate)).setText("2024/06/05");
        pick(a, R.id.edtPaystatus, 1);
        search.performClick();
        settle();
        // All the filters apply together, leaving 2 rows.
        assertEquals(2, rows(a));

        EditText txn = a.findViewById(R.id.edtTxn);
        txn.setText("NOPE");
        search.performClick();
        settle();
        // An id that matches nothing hides the list and shows the no-data view.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, noData.getVisibility());

        txn.setText("DM24060501");
        search.performClick();
        settle();
        assertEquals(View.VISIBLE, list.getVisibility());
        // A known id brings the list back with just that row.
        assertEquals(1, rows(a));

        // the recharge report sends its dates as dd/MM/yyyy
        RechargeReportActivity r = open(RechargeReportActivity.class);
        ((EditText) r.findViewById(R.id.edtToDate)).setText("01/06/2024");
        r.findViewById(R.id.btnSearchNow).performClick();
        settle();
        assertEquals(1, rows(r));

        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the screen treats itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        search.performClick();
        // Checked at once, without settle: the offline view replaces the list without waiting on
        // the portal.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.viewParent).findViewWithTag("2").getVisibility());
    }

    /** Scrolling to the end loads the next page until the last one; then no more requests. */
    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        for (int i = 0; i < 25; i++) {
            // 25 new dmt rows plus the ones already held give 27 in all.
            record("dmt");
        }
        DMTReportActivity a = open(DMTReportActivity.class);
        RecyclerView list = a.findViewById(R.id.recylerRechrgeReport);
        // Pages hold 10 rows, so the first load shows 10 and each scroll to the end adds the next
        // page.
        assertEquals(10, rows(a));
        list.scrollBy(0, 100000);
        TestPortal.waitFor(() -> rows(a) == 20);
        list.scrollBy(0, 100000);
        TestPortal.waitFor(() -> rows(a) == 27);
        // The last, partial page ends paging with a finish toast.
        assertEquals("finish", ShadowToast.getTextOfLatestToast());
        list.scrollBy(0, 100000);
        TestPortal.waitFor(() -> true);
        // After the last page, another scroll adds nothing.
        assertEquals(27, rows(a));
    }

    /**
     * A next page that comes back empty (its rows were settled at the portal meanwhile) ends paging
     * and drops the loading row; the rows already shown stay, in every paged report.
     */
    @Test
    public void emptyNextPageKeepsTheLoadedRows() {
        // Kept in insertion order, so the screens are checked, and fail, in a fixed order.
        Map<Class<? extends Activity>, String> screens = new LinkedHashMap<>();
        screens.put(LedgerReportActivity.class, "recharge");
        screens.put(RechargeReportActivity.class, "recharge");
        screens.put(AePsReportActivity.class, "aeps");
        screens.put(DMTReportActivity.class, "dmt");
        screens.put(BBPSReportActivity.class, "bbps");
        screens.put(ExpressDmtReportActivity.class, "expressdmt");
        screens.put(PayOutReportActivity.class, "payout");
        screens.put(CashDepositeReportActivity.class, "cashdeposit");
        for (Map.Entry<Class<? extends Activity>, String> screen : screens.entrySet()) {
            List<JsonObject> shown = new ArrayList<>();
            // Rows come newest first, so the ten newest (i from 1) fill the first page and the
            // oldest is left for the next page; shown collects those ten.
            for (int i = 0; i < 11; i++) {
                JsonObject txn = server.record(account, screen.getValue(), 10, "PENDING", new HashMap<>());
                if (i > 0) {
                    shown.add(txn);
                }
            }
            String name = screen.getKey().getSimpleName();
            Activity a = open(screen.getKey());
            ((EditText) a.findViewById(R.id.edtStatus)).setText("PENDING");
            a.findViewById(R.id.btnSearchNow).performClick();
            settle();
            assertEquals(name, 10, rows(a));
            // meanwhile the portal settles the other pending rows, so the next page has none left
            for (JsonElement t : server.transactions(account)) {
                // Every pending row not on screen, including the oldest one recorded above, is
                // settled, so the pending next page comes back empty.
                if (!shown.contains(t) && "PENDING".equals(t.getAsJsonObject().get("status").getAsString())) {
                    t.getAsJsonObject().addProperty("status", "SUCCESS");
                }
            }
            RecyclerView list = a.findViewById(R.id.recylerRechrgeReport);
            // the next page's answer is applied with notifyDataSetChanged (the loading row is an insert)
            boolean[] applied = {false};
            list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    applied[0] = true;
                }
            });
            list.scrollBy(0, 100000);
            // Stops when the answer is applied, or earlier if the list is hidden instead.
            TestPortal.waitFor(() -> applied[0] || list.getVisibility() != View.VISIBLE);
            assertEquals(name, View.VISIBLE, list.getVisibility());
            // The 10 rows already shown stay, and no loading row remains.
            assertEquals(name, 10, rows(a));
        }
    }
}
