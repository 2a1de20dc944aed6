/*
 * Robolectric tests of the DMT, express DMT and payout screens. They type into fields, pick banks
 * from the picker dialog and confirm transfers, then check the result dialogs against the
 * PortalServer's recorded transactions and wallet balance. Each test gets a fresh server and a
 * signed-in first account whose JSON object is kept for later balance reads. Helpers reach views
 * in either an Activity or a Dialog, wait until the portal has answered, and move looper time
 * through the screens' delayed status checks.
 */
package com.ralsalia;

import static com.ralsalia.CoreTest.dialogWith;
import static com.ralsalia.CoreTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralsalia.activity.DmtActivity;
import com.ralsalia.activity.ExpressDmtActivity;
import com.ralsalia.activity.LoginActivity;
import com.ralsalia.activity.PayoutActivity;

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

/** DMT, express DMT and payout through their screens, against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {
    private PortalServer server;
    /**
     * The seed account from signIn; the tests read its wallet_balance after transfers and expect
     * it to follow the server's changes.
     */
    private JsonObject account;

    @Before
    public void setUp() throws Exception {
        server = TestPortal.start();
        account = TestPortal.signIn(RuntimeEnvironment.getApplication(), server);
        // Media info for the raw sounds, so screens that create a MediaPlayer for them can play
        // it.
        TestPortal.media(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * type, text and click accept an Activity or a Dialog; anything that is not an Activity is
     * cast to Dialog.
     */
    static void type(Object screen, int id, String text) {
        View v = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((Dialog) screen).findViewById(id);
        ((EditText) v).setText(text);
    }

    static String text(Object screen, int id) {
        View v = screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((Dialog) screen).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    static void click(Object screen, int id) {
        (screen instanceof Activity ? ((Activity) screen).findViewById(id) : ((Dialog) screen).findViewById(id)).performClick();
    }

    /** Taps a bank field and picks the seed's bank at that index in the picker. */
    static void pickBank(Object screen, int field, int index) {
        click(screen, field);
        // Waits until a dialog holding the list shows, then clicks the row at that index with a
        // null view.
        TestPortal.waitFor(() -> dialogWith(R.id.list) != null);
        ((ListView) dialogWith(R.id.list).findViewById(R.id.list)).performItemClick(null, index, 0);
    }

    /** The portal has answered when the progress dialog is down (or the wait dialog is up). */
    static void awaitAnswer(Dialog before) {
        // Three conditions must hold: a newer dialog than before is latest, no picker is open, and
        // the latest is not a showing ProgressDialog. Example: after confirm the progress dialog
        // is latest and showing, so the wait goes on until the answer closes or replaces it.
        TestPortal.waitFor(() -> ShadowDialog.getLatestDialog() != before && dialogWith(R.id.list) == null
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
    }

    /** Confirms the transfer, waits out the 16 s status wait, and returns the result dialog. */
    private Dialog confirmAndAwaitStatus(Activity screen) {
        // Submit shows the confirmation dialog at once, and yes must close it before the request
        // is sent.
        click(screen, R.id.btnSubmit);
        Dialog confirm = dialogWith(R.id.btn_yes);
        click(confirm, R.id.btn_yes);
        assertFalse(confirm.isShowing());
        awaitAnswer(confirm);
        // After the answer, 16 s of looper time let the delayed status check run and show the
        // result dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        TestPortal.waitFor(() -> dialogWith(R.id.lySuccess) != null);
        return dialogWith(R.id.lySuccess);
    }

    private void assertSuccess(Dialog result, String kind, String amount, String balance) {
        List<JsonObject> txns = server.transactions(account, kind);
        // The last recorded transaction of that kind is the one just made.
        JsonObject txn = txns.get(txns.size() - 1);
        assertEquals(View.VISIBLE, result.findViewById(R.id.lySuccess).getVisibility());
        // The message must carry the server's own txn_id.
        assertEquals("Transaction " + txn.get("txn_id").getAsString() + " is SUCCESS", text(result, R.id.txtSuccessMsg));
        assertEquals(amount, txn.get("amount").getAsString());
        // Compared as text, so the server's two-decimal form matters, e.g. "4750.00".
        assertEquals(balance, account.get("wallet_balance").getAsString());
    }

    @Test
    public void dmtSenderCheckAddBeneficiaryPickAndSend() {
        DmtActivity dmt = Robolectric.setupActivity(DmtActivity.class);
        type(dmt, R.id.edtCheckMob1, "9876543210");
        click(dmt, R.id.btnCheckMob);
        // An unknown sender mobile gives this toast and shows the add-beneficiary button.
        waitToast("Please Add Beneficery Data not Found");
        assertEquals(View.VISIBLE, dmt.findViewById(R.id.btnAddBeneficery).getVisibility());

        click(dmt, R.id.btnAddBeneficery);
        Dialog add = dialogWith(R.id.edtBeneSendName);
        type(add, R.id.edtBeneSendName, "Asha");
        type(add, R.id.edtBenefiName, "Ravi Kumar");
        // The seed's bank at index 0; picking it fills its IFSC.
        pickBank(add, R.id.edtBeneOperator, 0);
        assertEquals("SBIN0000001", text(add, R.id.edtBeneIfsc));
        type(add, R.id.edtBeneAcountNo, "30012345678");
        type(add, R.id.edtBenMob, "9876543210");
        click(add, R.id.btnAddNewBeneficery);
        TestPortal.waitFor(() -> dialogWith(R.id.txtHolderName11) != null);
        assertEquals("Beneficiary Ravi Kumar added successfully", text(dialogWith(R.id.txtHolderName11), R.id.txtHolderName11));
        assertFalse(add.isShowing());

        // Checking the same mobile again now finds the beneficiary, and the check section hides
        // once the list shows.
        click(dmt, R.id.btnCheckMob);
        TestPortal.waitFor(() -> dmt.findViewById(R.id.ly_check).getVisibility() == View.GONE);
        // Tapping the first beneficiary copies its bank, name and account into the send form.
        CoreTest.clickTile(dmt, R.id.totalBeneficery, 0);
        assertEquals("State Bank of India", text(dmt, R.id.edtBankList));
        assertEquals("Ravi Kumar", text(dmt, R.id.edtName));
        assertEquals("30012345678", text(dmt, R.id.edtACNumber));
        type(dmt, R.id.edtFundAmount, "250");
        // NEFT is selected, so the recorded operator must be NEFT.
        click(dmt, R.id.radioNeft);

        Dialog result = confirmAndAwaitStatus(dmt);
        // The starting 5000.00 less 250 leaves 4750.00.
        assertSuccess(result, "dmt", "250.00", "4750.00");
        List<JsonObject> dmts = server.transactions(account, "dmt");
        assertEquals("NEFT", dmts.get(dmts.size() - 1).get("operator").getAsString());
        // The amount field is cleared after a successful send.
        assertEquals("", text(dmt, R.id.edtFundAmount));
        // the status check was posted once: no copy is left queued for later
        assertTrue(shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() < SystemClock.uptimeMillis() + 60_000);
    }

    /** Verify dialog: bank, IFSC, account; after the 10 s wait the holder's name fills the form. */
    static Dialog verifyAccount(Activity screen, int bankIndex, String accountNo) {
        click(screen, R.id.btnAccountVefy);
        Dialog verify = dialogWith(R.id.edtBankList1);
        pickBank(verify, R.id.edtBankList1, bankIndex);
        type(verify, R.id.edtACNumber1, accountNo);
        // Toasts are counted first, so a failure toast shown later ends the wait even when no
        // holder-name dialog appears.
        int toasts = ShadowToast.shownToastCount();
        click(verify, R.id.btnSubmit);
        awaitAnswer(verify);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TestPortal.waitFor(() -> dialogWith(R.id.txtHolderName) != null || ShadowToast.shownToastCount() > toasts);
        // Returned so callers can check whether the dialog stays open after a failure.
        return verify;
    }

    @Test
    public void dmtAccountVerifyFillsTheForm() {
        DmtActivity dmt = Robolectric.setupActivity(DmtActivity.class);
        // Bank index 3 is the seed's HDFC entry, whose IFSC fills the form.
        verifyAccount(dmt, 3, "40098765432");
        assertEquals("Account verified name=Meena Sharma", text(dialogWith(R.id.txtHolderName), R.id.txtHolderName));
        assertEquals("Meena Sharma", text(dmt, R.id.edtName));
        assertEquals("HDFC0000004", text(dmt, R.id.edtIfscCode));
        assertEquals("40098765432", text(dmt, R.id.edtACNumber));
        // the account status check was posted once: no copy is left queued for later
        assertTrue(shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() < SystemClock.uptimeMillis() + 60_000);
    }

    @Test
    public void expressDmtVerifyAndSend() {
        ExpressDmtActivity express = Robolectric.setupActivity(ExpressDmtActivity.class);
        // Bank index 1 is the seed's PUNB entry; the name comes back as the account holder's.
        verifyAccount(express, 1, "50011112222");
        assertEquals("Asha Traders", text(express, R.id.edtName));
        assertEquals("PUNB0000002", text(express, R.id.edtIFSC));
        type(express, R.id.edtAmount, "1000");
        type(express, R.id.edtMobileNo, "9876543210");
        // 5000.00 less 1000 leaves 4000.00.
        assertSuccess(confirmAndAwaitStatus(express), "expressdmt", "1000.00", "4000.00");
    }

    @Test
    public void payoutAddBankThenSendFromSavedBank() {
        PayoutActivity payout = Robolectric.setupActivity(PayoutActivity.class);
        // The add-bank button shows once the portal reports no saved bank.
        TestPortal.waitFor(() -> payout.findViewById(R.id.btnAddBank).getVisibility() == View.VISIBLE);
        click(payout, R.id.btnAddBank);
        Dialog add = dialogWith(R.id.edtBranchName1);
        pickBank(add, R.id.edtBankList1, 3);
        type(add, R.id.edtName1, "Meena Sharma");
        type(add, R.id.edtACNumber1, "40098765432");
        type(add, R.id.edtBranchName1, "MI Road");
        type(add, R.id.edtAccountType1, "Savings");
        click(add, R.id.btnSubmit);
        TestPortal.waitFor(() -> dialogWith(R.id.txtHolderName11) != null);
        Dialog saved = dialogWith(R.id.txtHolderName11);
        assertEquals("Bank account added successfully", text(saved, R.id.txtHolderName11));
        // The add dialog must already be closed when the saved message is dismissed.
        click(saved, R.id.btnCancle);
        assertFalse(add.isShowing());

        // opened again: the saved bank fills the form
        PayoutActivity again = Robolectric.setupActivity(PayoutActivity.class);
        TestPortal.waitFor(() -> !text(again, R.id.edtAccount).isEmpty());
        assertEquals(View.GONE, again.findViewById(R.id.btnAddBank).getVisibility());
        assertEquals("HDFC Bank", text(again, R.id.edtBankList));
        assertEquals("Meena Sharma", text(again, R.id.edtName));
        assertEquals("HDFC0000004", text(again, R.id.edtIFSC));
        type(again, R.id.edtAmount, "500");
        type(again, R.id.edtMobileNo, "9876543210");
        // 5000.00 less 500 leaves 4500.00.
        assertSuccess(confirmAndAwaitStatus(again), "payout", "500.00", "4500.00");
    }

    @Test
    public void transferRefusalsAndErrors() {
        // The count before the refused sends, to prove none of them are recorded.
        int recorded = server.transactions(account, "dmt").size();
        DmtActivity dmt = Robolectric.setupActivity(DmtActivity.class);
        click(dmt, R.id.btnCheckMob);
        // Validation order: empty mobile, then mobile length, then bank, then name.
        assertEquals("Please Enter Mobile", ((EditText) dmt.findViewById(R.id.edtCheckMob1)).getError().toString());
        type(dmt, R.id.edtCheckMob1, "98765");
        click(dmt, R.id.btnCheckMob);
        assertEquals("Please enter 10 digits Mobile No", ((EditText) dmt.findViewById(R.id.edtCheckMob1)).getError().toString());
        click(dmt, R.id.btnSubmit);
        assertEquals("Please Select Bank", CoreTest.lastToast());
        pickBank(dmt, R.id.edtBankList, 0);
        click(dmt, R.id.btnSubmit);
        assertEquals("Please Enter Name", ((EditText) dmt.findViewById(R.id.edtName)).getError().toString());

        // more than the wallet holds, then an account the bank does not know: the portal's error, failure dialog
        String[][] refused = {{"30012345678", "9000", "Insufficient wallet balance"},
                {"39999999999", "100", "Invalid account number or IFSC code"}};
        // Each row gives the account, the amount and the portal's expected error; 9000 is more
        // than the 5000.00 wallet.
        for (String[] r : refused) {
            pickBank(dmt, R.id.edtBankList, 0);
            type(dmt, R.id.edtName, "Ravi Kumar");
            type(dmt, R.id.edtACNumber, r[0]);
            type(dmt, R.id.edtFundAmount, r[1]);
            type(dmt, R.id.edtMobileNo, "9876543210");
            click(dmt, R.id.btnSubmit);
            click(dialogWith(R.id.btn_yes), R.id.btn_yes);
            TestPortal.waitFor(() -> dialogWith(R.id.lyFailed) != null && dialogWith(R.id.txtFailedMsg) != null);
            assertEquals(r[2], text(dialogWith(R.id.txtFailedMsg), R.id.txtFailedMsg));
            // Dismissed so the next round's dialogWith finds the new failure dialog.
            dialogWith(R.id.txtFailedMsg).dismiss();
        }
        // The refused sends leave the balance unchanged and add no dmt records.
        assertEquals("5000.00", account.get("wallet_balance").getAsString());
        assertEquals(recorded, server.transactions(account, "dmt").size());

        // an account the bank does not know: the portal's message, the verify dialog stays
        Dialog verify = verifyAccount(dmt, 0, "11111111111");
        // An unknown account yields the portal's toast, and the verify dialog stays open.
        assertEquals("Account not found at the bank", CoreTest.lastToast());
        assertTrue(verify.isShowing());
        verify.dismiss();

        // payout: an empty add-bank form, then an account already saved
        PayoutActivity payout = Robolectric.setupActivity(PayoutActivity.class);
        TestPortal.waitFor(() -> payout.findViewById(R.id.btnAddBank).getVisibility() == View.VISIBLE);
        // Round 0 checks the empty form and saves the bank; round 1 enters the same account again,
        // which the portal refuses.
        for (int i = 0; i < 2; i++) {
            click(payout, R.id.btnAddBank);
            Dialog add = dialogWith(R.id.edtBranchName1);
            if (i == 0) {
                click(add, R.id.btnSubmit);
                assertEquals("Please Select Bank", CoreTest.lastToast());
            }
            pickBank(add, R.id.edtBankList1, 0);
            click(add, R.id.btnSubmit);
            assertEquals("Please Enter Name", ((EditText) add.findViewById(R.id.edtName1)).getError().toString());
            type(add, R.id.edtName1, "Ravi Kumar");
            type(add, R.id.edtACNumber1, "30012345678");
            type(add, R.id.edtBranchName1, "Main");
            type(add, R.id.edtAccountType1, "Savings");
            click(add, R.id.btnSubmit);
            if (i == 1) {
                // The duplicate is refused by a toast, and the add dialog closes.
                waitToast("Bank account already added");
                assertFalse(add.isShowing());
            } else {
                TestPortal.waitFor(() -> dialogWith(R.id.txtHolderName11) != null);
                // Closes the saved message so round 1 starts with no dialog on top.
                click(dialogWith(R.id.txtHolderName11), R.id.btnCancle);
            }
        }

        // app status "false" on a transfer screen: message, then logged out to Login
        server.state.getAsJsonObject("app_status").addProperty("status", "false");
        // With app status false, even a transfer screen shows the status dialog.
        ExpressDmtActivity express = Robolectric.setupActivity(ExpressDmtActivity.class);
        TestPortal.waitFor(() -> dialogWith(R.id.txtAppStatusMsg) != null);
        // After six seconds of looper time the screen has started Login and signed the user out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(LoginActivity.class.getName(), CoreTest.nextStarted(express));
        assertFalse(new com.ralsalia.utils.User(express).isLoggedIn());
    }
}
