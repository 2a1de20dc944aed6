/*
 * Drives the recharge tab screen as a user would, against a local portal server that setUp starts
 * and signs into, and checks each job's result dialog, the transactions the server records and the
 * wallet balance. open() builds RechargePayTabLayoutActivity with a "code" extra and keeps it in
 * the activity field, which page() then searches for a tab's fragment, so page() works only after
 * open(). pick, type and fetch fill a form, and expectResult waits for the success or failure
 * dialog. bbps, wallet and paidRows read back what the server and the report screens hold. The
 * wallet starts at 5000.00, as emptyFieldsStopTheJobs shows, and each expected balance is derived
 * from that.
 */
package com.ralsalia.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralsalia.R;
import com.ralsalia.TestPortal;
import com.ralsalia.activity.RechargePayTabLayoutActivity;
import com.ralsalia.activity.reportactivity.BBPSReportActivity;
import com.ralsalia.activity.reportactivity.RechargeReportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import portal.PortalServer;

/** The recharge tab screen, opened with each tile's "code", against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    private PortalServer server;
    /**
     * The server's own account record: tests change it directly (balance, transactions), and the
     * wallet assertions read it after a payment, so they rely on the server updating this same
     * object.
     */
    private JsonObject account;
    /**
     * Set by open() and replaced on every call; views taken from an earlier activity stay usable,
     * as paymentFailsOnNetworkError relies on.
     */
    private RechargePayTabLayoutActivity activity;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        server = TestPortal.start();
        account = TestPortal.signIn(context, server);
        // these jobs start from an account with no recorded transactions
        account.remove("transactions");
        TestPortal.media(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void mobilePrepaidRechargeWithStatusCheck() {
        View v = open(0, MobileRechargeFragment.class);
        // The mobile tab shows a dialog while it opens; the operator pick has to wait until it has
        // closed.
        TestPortal.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        pick(v.findViewById(R.id.edtOperator), 0);
        type(v, R.id.edtPhoneNumber, "9876500001");
        type(v, R.id.edtAmount, "149");
        v.findViewById(R.id.btnRecharge).performClick();
        // The mobile pay button first asks for confirmation, and btn_yes sends the recharge.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // the waiting dialog, then the status check 16 s later
        TestPortal.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes) == null);
        // Robolectric runs delayed main-looper work only when its clock is advanced, so this moves
        // it 16 s on to fire the status check at once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        JsonObject txn = server.transactions(account, "recharge").get(0);
        // The result message embeds the transaction id the server assigned, so it is read back
        // from the first recorded recharge.
        expectResult(true, "Transaction " + txn.get("txn_id").getAsString() + " is SUCCESS");
        assertEquals("Airtel", txn.get("operator").getAsString());
        assertEquals("9876500001", txn.get("mobile").getAsString());
        // 149 taken from 5000.00 leaves 4851.00.
        assertEquals("4851.00", wallet());
        // Pay status position 0 selects PAID in the recharge report, which lists this one
        // recharge.
        assertEquals(1, paidRows(RechargeReportActivity.class, 0));
    }

    @Test
    public void mobilePostpaidFetchAndPay() {
        View v = open(0, MobileRechargeFragment.class);
        TestPortal.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Switching to postpaid reloads the form behind another dialog, hence the second wait.
        v.findViewById(R.id.radio_postpaid).performClick();
        TestPortal.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        fetch(v, R.id.edtOperator, 0, R.id.edtPhoneNumber, "9812345678", R.id.edtAmount, "599.00");
        v.findViewById(R.id.btnRecharge).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        expectResult(true, "Recharge  Successfully");
        assertEquals("PostPaid", bbps(0).get("service_type").getAsString());
        // The fetch set the amount to 599.00, and 5000.00 less that is 4401.00; the postpaid
        // payment is recorded as a bbps transaction, not a recharge.
        assertEquals("4401.00", wallet());
    }

    @Test
    public void dthRecharge() {
        View v = open(1, DTHRechargeFragment.class);
        pick(v.findViewById(R.id.edtOperator), 1);
        type(v, R.id.edtDthNumber, "02512345678");
        type(v, R.id.edtAmount, "350");
        // Unlike the mobile tab, DTH pays straight from the button with no confirmation dialog;
        // 350 from 5000.00 leaves 4650.00.
        v.findViewById(R.id.btnRecharge).performClick();
        expectResult(true, "DHT Recharge Successfully");
        assertEquals("Dish TV", bbps(0).get("operator").getAsString());
        assertEquals("DTH", bbps(0).get("service_type").getAsString());
        assertEquals("4650.00", wallet());
    }

    @Test
    public void electricityFetchAndPayWithBuNumber() {
        View v = open(2, ElectricityBillPayFragment.class);
        pick(v.findViewById(R.id.edtOperator), 46);
        // Position 46 in the operator list is one whose form needs a BU number, so the BU row
        // becomes visible on the activity.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lyBuNo).getVisibility());
        // The BU number goes in before the fetch; fetchBillNotFound shows that the same customer
        // number with BU 1111 finds no bill.
        type(v, R.id.edtBuNo, "4637");
        fetch(v, R.id.edtOperator, 46, R.id.electCustomerNo, "170045678912", R.id.edtAmount, "842.50");
        payFetched(v, "170045678912", R.id.btnElectricityRecharge,
                "Electricity Bill Pay Successfully", "4157.50");
    }

    @Test
    public void gasFetchAndPay() {
        View v = open(3, GasFragment.class);
        fetch(v, R.id.edtOperator, 0, R.id.edtgasNumber, "5000123456", R.id.edtgasAmount, "615.00");
        payFetched(v, "5000123456", R.id.btnGasRecharge,
                "Gas Bill Pay Successfully", "4385.00");
    }

    @Test
    public void waterFetchAndPay() {
        View v = open(4, WaterFragment.class);
        fetch(v, R.id.edtOperator, 0, R.id.edtwaterNumber, "2110456789", R.id.edtwaterAmount, "390.00");
        payFetched(v, "2110456789", R.id.btnWaterRecharge,
                "Water Bill Pay Successfully", "4610.00");
    }

    @Test
    public void insuranceFetchAndPay() {
        // Code 7 opens the insurance tab, where the operator box holds the insurance type.
        View v = open(7, InsuranceFragment.class);
        fetch(v, R.id.edtInsuranceType, 0, R.id.edtPolicyNumber, "482117365", R.id.edtInsuranceAmount, "1214.00");
        payFetched(v, "482117365", R.id.btnInsurance,
                "Insurance Bill Pay Successfully", "3786.00");
        // 1214.00 from 5000.00 gives the 3786.00 above; the stored operator is the insurer's name
        // for the picked type.
        assertEquals("Life Insurance Corporation of India", bbps(0).get("operator").getAsString());
    }

    /** Unknown customer, a wrong BU number: the portal's message, no table. */
    @Test
    public void fetchBillNotFound() {
        View v = open(3, GasFragment.class);
        pick(v.findViewById(R.id.edtOperator), 0);
        type(v, R.id.edtgasNumber, "5000999999");
        v.findViewById(R.id.btnFetchBill).performClick();
        // A missing bill is reported only as a toast: the progress dialog closes and the bill
        // table stays hidden.
        TestPortal.waitFor(() -> "No bill found for this customer number".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, v.findViewById(R.id.lyFetchBill).getVisibility());

        // The electricity form is reachable although the activity was opened with code 3 for gas,
        // because page() searches every fragment the activity holds.
        View e = page(ElectricityBillPayFragment.class);
        pick(e.findViewById(R.id.edtOperator), 46);
        type(e, R.id.edtBuNo, "1111");
        type(e, R.id.electCustomerNo, "170045678912");
        // Clears the gas toast, which has the same text, so the wait below can only succeed on the
        // electricity answer.
        ShadowToast.reset();
        e.findViewById(R.id.btnFetchBill).performClick();
        TestPortal.waitFor(() -> "No bill found for this customer number".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, e.findViewById(R.id.lyFetchBill).getVisibility());
    }

    /** A short wallet: a bill payment is kept as failed, a prepaid recharge is refused; nothing debited. */
    @Test
    public void paymentFailsOnShortWallet() {
        // Lowering the server-side balance to 100.00 makes both the 615 gas bill and the 199
        // recharge exceed it.
        account.addProperty("wallet_balance", "100.00");
        View v = open(3, GasFragment.class);
        pick(v.findViewById(R.id.edtOperator), 0);
        type(v, R.id.edtgasNumber, "5000123456");
        type(v, R.id.edtgasAmount, "615");
        // The gas bill is paid without a fetch first; the pay button sends whatever the form
        // holds.
        v.findViewById(R.id.btnGasRecharge).performClick();
        expectResult(false, "Gas Bill Pa Failed");
        assertEquals("FAILED", bbps(0).get("status").getAsString());
        // Position 1 in the BBPS report's pay status list selects the refunded rows, where the
        // failed gas payment appears.
        assertEquals(1, paidRows(BBPSReportActivity.class, 1));

        View m = open(0, MobileRechargeFragment.class);
        TestPortal.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        pick(m.findViewById(R.id.edtOperator), 1);
        type(m, R.id.edtPhoneNumber, "9876500001");
        type(m, R.id.edtAmount, "199");
        m.findViewById(R.id.btnRecharge).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        expectResult(false, "Insufficient wallet balance");
        // A refused prepaid recharge leaves no record at all, unlike the failed bill payment
        // above.
        assertTrue(server.transactions(account, "recharge").isEmpty());
        assertEquals("100.00", wallet());
    }

    /** The portal is unreachable when pay is tapped: each screen says so. */
    @Test
    public void paymentFailsOnNetworkError() {
        View m = open(0, MobileRechargeFragment.class);
        TestPortal.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        pick(m.findViewById(R.id.edtOperator), 0);
        type(m, R.id.edtPhoneNumber, "9876500001");
        type(m, R.id.edtAmount, "149");
        View d = page(DTHRechargeFragment.class);
        pick(d.findViewById(R.id.edtOperator), 1);
        type(d, R.id.edtDthNumber, "02512345678");
        type(d, R.id.edtAmount, "350");
        // Opening again replaces the activity field, yet m and d still refer to the first
        // activity's forms and are paid below.
        View e = open(3, ElectricityBillPayFragment.class);
        pick(e.findViewById(R.id.edtOperator), 0);
        type(e, R.id.electCustomerNo, "150023456789");
        type(e, R.id.edtAmount, "1245");
        View w = page(WaterFragment.class);
        pick(w.findViewById(R.id.edtOperator), 0);
        type(w, R.id.edtwaterNumber, "2110456789");
        type(w, R.id.edtwaterAmount, "390");
        // Every form was filled while the server still answered, so only the pay taps below meet
        // the stopped server.
        server.stop();

        m.findViewById(R.id.btnRecharge).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        TestPortal.waitFor(() -> "Server Not Respond".equals(ShadowToast.getTextOfLatestToast()));
        for (View pay : new View[]{d.findViewById(R.id.btnRecharge), e.findViewById(R.id.btnElectricityRecharge),
                w.findViewById(R.id.btnWaterRecharge)}) {
            // Each screen shows the same toast text, so clearing it before every tap makes each
            // wait see that screen's own toast.
            ShadowToast.reset();
            pay.performClick();
            TestPortal.waitFor(() -> "Server Not Respond".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    /** Each empty or wrong field stops the job with the code's message, before any request. */
    @Test
    public void emptyFieldsStopTheJobs() {
        View g = open(2, GasFragment.class);
        // Checks run in order: operator, then number, then amount. Each tap stops at the first
        // empty field, with a toast for the operator and a field error for the rest.
        g.findViewById(R.id.btnGasRecharge).performClick();
        assertEquals("Please Select Operator", ShadowToast.getTextOfLatestToast());
        pick(g.findViewById(R.id.edtOperator), 0);
        g.findViewById(R.id.btnGasRecharge).performClick();
        assertEquals("Please Enter No", error(g, R.id.edtgasNumber));
        type(g, R.id.edtgasNumber, "5000123456");
        g.findViewById(R.id.btnGasRecharge).performClick();
        assertEquals("Please Enter Amount", error(g, R.id.edtgasAmount));

        View e = page(ElectricityBillPayFragment.class);
        e.findViewById(R.id.btnFetchBill).performClick();
        // Electricity's fetch checks the state pick before anything else.
        assertEquals("Please Select State", ShadowToast.getTextOfLatestToast());
        pick(e.findViewById(R.id.edtOperator), 46);
        type(e, R.id.electCustomerNo, "170045678912");
        e.findViewById(R.id.btnElectricityRecharge).performClick();
        // Paying with state 46 and a customer number but no BU number stops on the BU field.
        assertEquals("Please select BU No.", error(e, R.id.edtBuNo));

        View d = page(DTHRechargeFragment.class);
        pick(d.findViewById(R.id.edtOperator), 0);
        d.findViewById(R.id.btnRecharge).performClick();
        assertEquals("Please Enter DTH No", error(d, R.id.edtDthNumber));

        View m = open(0, MobileRechargeFragment.class);
        TestPortal.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        pick(m.findViewById(R.id.edtOperator), 0);
        type(m, R.id.edtPhoneNumber, "98765");
        m.findViewById(R.id.btnRecharge).performClick();
        assertEquals("Please enter 10 digits Mobile No", error(m, R.id.edtPhoneNumber));
        // No tap in this test reached the server: it holds no transactions and the wallet is still
        // at 5000.00.
        assertEquals(0, server.transactions(account).size());
        assertEquals("5000.00", wallet());
    }

    // ---- the screen as a user drives it ----

    private View open(int code, Class<? extends Fragment> page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargePayTabLayoutActivity.class);
        // setup() takes the activity through create, start and resume, so its tabs and their views
        // exist before page() looks for them.
        activity = Robolectric.buildActivity(RechargePayTabLayoutActivity.class, intent.putExtra("code", code)).setup().get();
        return page(page);
    }

    private View page(Class<? extends Fragment> page) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(page.getSimpleName() + " not on screen");
    }

    /** Taps the operator box and picks the entry at the position from the portal's list. */
    private static void pick(View box, int position) {
        box.performClick();
        // The wait covers any delay before the picker dialog appears with its list; the position
        // is then an index into the list as shown.
        TestPortal.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.list) != null);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        list.performItemClick(null, position, 0);
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    private static String error(View root, int id) {
        CharSequence e = ((EditText) root.findViewById(id)).getError();
        // Returns null when the field has no error, so assertEquals reports a wrong or missing
        // message instead of throwing.
        return e == null ? null : e.toString();
    }

    /** Fetches the bill: the table shows, the amount field the pay button reads holds the bill amount. */
    private static void fetch(View v, int operator, int position, int number, String no, int amount, String billAmount) {
        pick(v.findViewById(operator), position);
        type(v, number, no);
        v.findViewById(R.id.btnFetchBill).performClick();
        // A visible bill table marks the fetch answer as handled, and only after that is the
        // amount field checked.
        TestPortal.waitFor(() -> v.findViewById(R.id.lyFetchBill).getVisibility() == View.VISIBLE);
        assertEquals(billAmount, ((EditText) v.findViewById(amount)).getText().toString());
    }

    /** Pays the fetched bill with the operator, number and amount the fetch left in the form. */
    private void payFetched(View v, String no, int pay, String msg, String wallet) {
        v.findViewById(pay).performClick();
        expectResult(true, msg);
        assertEquals(no, bbps(0).get("mobile").getAsString());
        assertEquals(wallet, wallet());
    }

    private static void expectResult(boolean success, String msg) {
        TestPortal.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Matching the text as well as the view avoids settling on a stale or unrelated dialog
            // that is still showing.
            return d.isShowing() && d.findViewById(R.id.txtSuccessMsg) != null
                    && msg.equals(((TextView) d.findViewById(R.id.txtSuccessMsg)).getText().toString());
        });
        // The same dialog carries both a success and a failure layout; the visible one tells which
        // result the screen reported.
        View ok = ShadowDialog.getLatestDialog().findViewById(success ? R.id.lySuccess : R.id.lyFailed);
        assertEquals(View.VISIBLE, ok.getVisibility());
    }

    /** The report's rows with the pay status picked at the position (0 PAID, 1 REFUNDED). */
    private static int paidRows(Class<? extends Activity> report, int payStatus) {
        Activity r = Robolectric.setupActivity(report);
        // Report screens show a dialog while loading, so the pay status pick waits for it to close
        // first.
        TestPortal.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        pick(r.findViewById(R.id.edtPaystatus), payStatus);
        r.findViewById(R.id.btnSearchNow).performClick();
        TestPortal.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        RecyclerView list = r.findViewById(R.id.recylerRechrgeReport);
        // A hidden list counts as no rows, rather than reading the adapter of a list the screen
        // left out.
        return list.getVisibility() == View.VISIBLE ? list.getAdapter().getItemCount() : 0;
    }

    private JsonObject bbps(int i) {
        // Bill payments, DTH and postpaid are recorded under bbps; index 0 is the first such
        // record, and get throws if there is none.
        List<JsonObject> list = server.transactions(account, "bbps");
        return list.get(i);
    }

    private String wallet() {
        return account.get("wallet_balance").getAsString();
    }
}
