/*
 * Runs the payment module's PaymentActivity with the extras the app's mini-ATM entry passes,
 * against a local TerminalServer started for each test, and follows it into HomeActivity. pay()
 * waits until PaymentActivity finishes, and home() opens the HomeActivity it started and waits for
 * its list and totals. The server's terminal record, read and edited through terminal(), persists
 * across runs within one test. A later run therefore sees an earlier sale, a changed serial or
 * changed keys.
 */
package in.raltevik.payment.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import com.ralsalia.TestPortal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import terminal.TerminalServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentModuleTest {
    private TerminalServer server;

    @Before
    public void start() throws Exception {
        server = new TerminalServer().start(0);
        // The property carries this server's address and is set before any activity in the test is
        // built.
        System.setProperty("terminal.url", server.url());
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The extras HomeActivity.miniATM() passes. */
    private static Intent miniAtm(String password) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra("TRANSACTION_TYPE", 0);
        intent.putExtra("DEBUG_MODE", true);
        intent.putExtra("PRODUCTION", true);
        // An amount of 100 is what later shows as 100.00 in the home's totals.
        intent.putExtra("AMOUNT", 100);
        intent.putExtra("MOBILE_NUMBER", "9999999999");
        intent.putExtra("LOGIN_ID", "YOUR_LOGIN_ID");
        intent.putExtra("LOGIN_PASSWORD", password);
        intent.putExtra("FORCE_LOGIN", true);
        intent.putExtra("LOGO", Utils.getVariableImage(ContextCompat.getDrawable(context, R.drawable.openpaisalogo)));
        return intent;
    }

    /** Runs PaymentActivity until it has finished. */
    private static PaymentActivity pay(String password) {
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, miniAtm(password)).setup().get();
        // PaymentActivity ends itself once sign-in and key loading succeed or fail; its result
        // code and any started activity are read afterwards.
        TestPortal.waitFor(payment::isFinishing);
        return payment;
    }

    /** The module home PaymentActivity handed over to, once its lists and totals have loaded. */
    private static HomeActivity home(PaymentActivity payment, String count) {
        Intent next = shadowOf(payment).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The forward-result flag passes HomeActivity's result on to PaymentActivity's own caller,
        // which is why the result codes are checked on home.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Waiting on both the progress bar and the total count makes the checks below run on a
        // home whose list and totals have loaded.
        TestPortal.waitFor(() -> home.findViewById(R.id.progressBarRecentTransactions).getVisibility() == View.GONE
                && count.equals(((TextView) home.findViewById(R.id.totalTrxnCount)).getText().toString()));
        return home;
    }

    @Test
    public void miniAtmSignsInLoadsKeysSellsAndListsTheSale() {
        HomeActivity home = home(pay("YOUR_LOGIN_PASSWORD"), "0");
        assertEquals(View.VISIBLE, home.findViewById(R.id.recentTransactionsEmptyState).getVisibility());
        home.findViewById(R.id.startSaleBtn).performClick();
        TestPortal.waitFor(home::isFinishing);
        // Result code 1 follows a completed sale; the 2 below follows Back.
        assertEquals(1, shadowOf(home).getResultCode());

        // next visit: the keys stay loaded, the home shows the sale in the totals and the list
        home = home(pay("YOUR_LOGIN_PASSWORD"), "1");
        assertTrue(((TextView) home.findViewById(R.id.transactionStatsTotal)).getText().toString().contains("100.00"));
        ListView list = home.findViewById(R.id.transactionListview);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        String detail = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The RRN is checked against the one the server recorded for the terminal's first sale.
        JsonObject sale = server.terminal("RTV300017").getAsJsonArray("sales").get(0).getAsJsonObject();
        assertTrue(detail.contains("RRN: " + sale.get("rrn").getAsString()));
        assertTrue(detail.contains("Card: 476173******0010"));
        home.onBackPressed();
        assertEquals(2, shadowOf(home).getResultCode());
    }

    @Test
    public void refusedSignInUnknownTerminalCheckValuesAndBack() {
        PaymentActivity payment = pay("wrong");
        // A refused sign-in finishes with code 3 and shows the server's message as a toast.
        assertEquals(3, shadowOf(payment).getResultCode());
        assertEquals("Invalid login id or password", ShadowToast.getTextOfLatestToast());

        // the host knows the terminal under another serial: its 422 error is shown
        JsonObject terminal = server.terminal("RTV300017");
        terminal.addProperty("serial", "RTV300099");
        payment = pay("YOUR_LOGIN_PASSWORD");
        assertEquals(99, shadowOf(payment).getResultCode());
        assertEquals("Unknown terminal", ShadowToast.getTextOfLatestToast());
        // The serial is put back so that the key checks below fail only on the key.
        terminal.addProperty("serial", "RTV300017");

        // a TMK whose check value does not match is refused; with its true check value it loads
        terminal.addProperty("tmk", "0123456789ABCDEFFEDCBA9876543210");
        // This check value does not match the key, so loading fails with code 99 and the terminal
        // is never marked as acknowledged.
        terminal.addProperty("tmk_kcv", "08D7B5");
        payment = pay("YOUR_LOGIN_PASSWORD");
        assertEquals(99, shadowOf(payment).getResultCode());
        assertEquals("Loading TMK Failed", ShadowToast.getTextOfLatestToast());
        assertFalse(terminal.get("tmk_acked").getAsBoolean());
        // With the matching check value the key loads, and PaymentActivity goes on to
        // HomeActivity.
        terminal.addProperty("tmk_kcv", "08D7B4");
        payment = pay("YOUR_LOGIN_PASSWORD");
        assertEquals(HomeActivity.class.getName(), shadowOf(payment).getNextStartedActivity().getComponent().getClassName());

        // Back while signing in cancels; the late answer starts nothing (the host answers after Back)
        synchronized (server) {
            payment = Robolectric.buildActivity(PaymentActivity.class, miniAtm("YOUR_LOGIN_PASSWORD")).setup().get();
            payment.onBackPressed();
        }
        // Back ends the activity with code 2.
        assertEquals(2, shadowOf(payment).getResultCode());
        // Idling the main looper for a real second gives the server's late answer time to arrive
        // and be handled, so the null check below is meaningful.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(shadowOf(payment).getNextStartedActivity());
    }
}
