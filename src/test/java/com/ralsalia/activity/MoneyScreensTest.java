/*
 * Drives the wallet screens (cash deposit, fund request, AEPS launch, insurance web page and
 * travel pages) under Robolectric against a local portal server. setUp starts the server and signs
 * in, and tearDown stops it, so every test begins with a fresh server. Tests tap views and then
 * wait with TestPortal.waitFor for answers that arrive off the main thread. They then check both
 * what the screen shows and what the server recorded, through server.transactions and the
 * account's JSON. Dialogs are found by shownOrNull, which searches showing dialogs newest first
 * for one holding a given view id, so checks do not depend on which dialog happens to be latest.
 */
package com.ralsalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralsalia.R;
import com.ralsalia.TestPortal;
import com.ralsalia.utils.User;
import com.smarteist.autoimageslider.SliderView;

import in.co.eko.ekopay.EkoPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class MoneyScreensTest {
    /**
     * The portal each test talks to; a new one is made per test, so recorded transactions never
     * carry over between tests.
     */
    private PortalServer server;
    /**
     * The signed-in account's JSON; tests read wallet_balance and otp_num from it after requests
     * and pass it to server.transactions to pick out this account's records.
     */
    private JsonObject account;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestPortal.start();
        // Signing in needs the server started on the line before; the returned account is what the
        // screens' requests are checked against.
        account = TestPortal.signIn(app, server);
        // these jobs start from an account with no recorded transactions
        account.remove("transactions");
        TestPortal.media(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void cashDepositPicksBankConfirmsAndShowsStatus() {
        Activity a = Robolectric.setupActivity(CashDepositActivity.class);
        // Index 1 picks the second bank of the list the portal sends; picking it fills the IFSC
        // field with that bank's code, which is checked next.
        pickBank(a, R.id.edtBankList, 1);
        assertEquals("PUNB0000002", text(a, R.id.edtIfscCode));
        fill(a, R.id.edtName, "Ravi Kumar");
        fill(a, R.id.edtACNumber, "50011112222");
        fill(a, R.id.edtFundAmount, "500");
        fill(a, R.id.edtMobileNo, "9876500000");
        // Picks the NEFT option, which the server later records as the transaction's operator.
        a.findViewById(R.id.radioNeft1).performClick();
        a.findViewById(R.id.btnSubmit).performClick();
        // Submit only opens a confirmation dialog; the request goes out when its yes button is
        // tapped, and the form is cleared at once, before the portal answers.
        shown(R.id.btn_yes).findViewById(R.id.btn_yes).performClick();
        assertEquals("", text(a, R.id.edtName));

        // The deposit is sent off the main thread, so the test polls the server until the record
        // appears.
        TestPortal.waitFor(() -> !server.transactions(account, "cashdeposit").isEmpty());
        JsonObject txn = server.transactions(account, "cashdeposit").get(0);
        assertEquals("Punjab National Bank", txn.get("bank_name").getAsString());
        assertEquals("NEFT", txn.get("operator").getAsString());
        // The starting balance is 5000.00, as the refusal test shows; 5000.00 less the 500
        // deposited gives 4500.00.
        assertEquals("4500.00", account.get("wallet_balance").getAsString());
        // the status check follows after 16 s
        TestPortal.waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        // Advancing the main looper's clock by 16 s runs the delayed status check without real
        // waiting; the wait just before makes sure a non-progress dialog is already up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        TestPortal.waitFor(() -> shownOrNull(R.id.txtSuccessMsg) != null);
        Dialog result = shownOrNull(R.id.txtSuccessMsg);
        assertEquals(View.VISIBLE, result.findViewById(R.id.lySuccess).getVisibility());
        // The status dialog names the same transaction id the server recorded.
        assertEquals("Transaction " + txn.get("txn_id").getAsString() + " is SUCCESS",
                ((TextView) result.findViewById(R.id.txtSuccessMsg)).getText().toString());
        // the status check was posted once: no copy is left queued for later
        assertTrue(shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() < SystemClock.uptimeMillis() + 60_000);
    }

    @Test
    public void cashDepositEmptyFieldsNoAndRefusedOtp() {
        Activity a = Robolectric.setupActivity(CashDepositActivity.class);
        a.findViewById(R.id.btnSubmit).performClick();
        // With no bank chosen the check answers with a toast rather than a field error, so it is
        // tested before the loop.
        assertEquals("Please Select Bank", ShadowToast.getTextOfLatestToast());
        fill(a, R.id.edtBankList, "HDFC Bank");
        int[] ids = {R.id.edtIfscCode, R.id.edtName, R.id.edtACNumber, R.id.edtFundAmount, R.id.edtMobileNo};
        String[] errors = {"Please Enter IFSC Code", "Please Enter Name", "Please Enter Account No", "Please Enter Amount", "Please Enter Mobile No"};
        String[] values = {"HDFC0000004", "Ravi", "1234", "100", "98765"};
        // Each submit stops at the first empty field and sets its error; filling that field with
        // the matching entry of values lets the next submit reach the following field, so the
        // three arrays must stay aligned index by index.
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(R.id.btnSubmit).performClick();
            assertEquals(errors[i], ((EditText) a.findViewById(ids[i])).getError().toString());
            fill(a, ids[i], values[i]);
        }
        a.findViewById(R.id.btnSubmit).performClick();
        // "98765" passed the empty check but has only 5 digits, so the length rule fires next.
        assertEquals("Please enter 10 digits Mobile No", ((EditText) a.findViewById(R.id.edtMobileNo)).getError().toString());
        fill(a, R.id.edtMobileNo, "9876500000");

        // "No" sends nothing and keeps the form
        a.findViewById(R.id.btnSubmit).performClick();
        Dialog confirm = shown(R.id.btn_no);
        // Tapping no closes the dialog without sending anything, and the filled form stays.
        confirm.findViewById(R.id.btn_no).performClick();
        assertTrue(!confirm.isShowing());
        assertEquals("Ravi", text(a, R.id.edtName));

        // a wrong OTP is refused: failure dialog, nothing debited
        new User(a).setOTP("0000");
        // The stored OTP is what the submit sends, so setting it through User makes this request
        // carry a wrong one.
        a.findViewById(R.id.btnSubmit).performClick();
        shown(R.id.btn_yes).findViewById(R.id.btn_yes).performClick();
        TestPortal.waitFor(() -> shownOrNull(R.id.txtFailedMsg) != null);
        assertEquals("Invalid OTP", ((TextView) shownOrNull(R.id.txtFailedMsg).findViewById(R.id.txtFailedMsg)).getText().toString());
        // Still the starting 5000.00: a refused OTP debits nothing and records no deposit.
        assertEquals("5000.00", account.get("wallet_balance").getAsString());
        assertTrue(server.transactions(account, "cashdeposit").isEmpty());

        // an account the bank does not hold: the portal answers FAILED and refunds, the failure is shown
        shownOrNull(R.id.txtFailedMsg).findViewById(R.id.btnFailed).performClick();
        // Restores the account's real OTP so the next request passes the OTP check and reaches the
        // bank step.
        new User(a).setOTP(account.get("otp_num").getAsString());
        // Refills the whole form with the same entries that passed validation above.
        fill(a, R.id.edtBankList, "HDFC Bank");
        for (int i = 0; i < ids.length; i++) {
            fill(a, ids[i], values[i]);
        }
        // values holds the 5-digit mobile number, so it is overwritten with 10 digits after the
        // loop.
        fill(a, R.id.edtMobileNo, "9876500000");
        a.findViewById(R.id.btnSubmit).performClick();
        shown(R.id.btn_yes).findViewById(R.id.btn_yes).performClick();
        TestPortal.waitFor(() -> shownOrNull(R.id.txtFailedMsg) != null);
        Dialog failed = shownOrNull(R.id.txtFailedMsg);
        assertEquals(View.VISIBLE, failed.findViewById(R.id.lyFailed).getVisibility());
        assertEquals("Transaction is failed", ((TextView) failed.findViewById(R.id.txtFailedMsg)).getText().toString());
        // The record is kept as FAILED, and the 100 taken for it was returned, so the balance is
        // back at 5000.00.
        assertEquals("FAILED", server.transactions(account, "cashdeposit").get(0).get("status").getAsString());
        assertEquals("5000.00", account.get("wallet_balance").getAsString());
    }

    @Test
    public void fundRequestWithPickersDateAndProofIsRecorded() {
        // Granted before the screen starts, so the browse step below runs with the storage
        // permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity a = Robolectric.setupActivity(FundRequestActivity.class);
        // Index 0 picks the first bank for the from-bank field and fills its IFSC code; the
        // to-bank and payment-mode fields below use the same list dialog.
        pickBank(a, R.id.edtBankList, 0);
        assertEquals("SBIN0000001", text(a, R.id.edtIfscCode));
        pickBank(a, R.id.edtTobankName, 1);
        pickBank(a, R.id.edtPaymentmode, 0);
        assertEquals("IMPS", text(a, R.id.edtPaymentmode));
        fill(a, R.id.edtTxNumber, "UTR778899");
        a.findViewById(R.id.edtTxnDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 0 is January and the field shows 01/15/2024 in
        // MM/dd/yyyy form.
        date.updateDate(2024, 0, 15);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted, which writes the chosen date into the field.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("01/15/2024", text(a, R.id.edtTxnDate));
        fill(a, R.id.edtFundAmount, "1500");
        fill(a, R.id.edtRemark, " wallet top-up ");

        a.findViewById(R.id.btnBrowse).performClick();
        // Browse starts a pick activity for a result; the test answers that request itself below.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
        Uri image = Uri.parse("content://gallery.test/images/7");
        // Registers the bytes for the content Uri so the activity can open it through its
        // ContentResolver like a real gallery image.
        shadowOf(a.getContentResolver()).registerInputStreamSupplier(image, () -> new ByteArrayInputStream(png));
        // Delivering RESULT_OK with the Uri makes the activity load the image into the proof view.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        assertNotNull(((ImageView) a.findViewById(R.id.imgPeymentProof)).getDrawable());

        a.findViewById(R.id.btnSubmit).performClick();
        // The request goes out off the main thread; the test waits for the result dialog and only
        // then reads the server's record.
        TestPortal.waitFor(() -> shownOrNull(R.id.txtHolderName11) != null);
        Dialog done = shownOrNull(R.id.txtHolderName11);
        JsonObject req = server.transactions(account, "fundrequest").get(0);
        assertEquals("Fund request " + req.get("txn_id").getAsString() + " submitted",
                ((TextView) done.findViewById(R.id.txtHolderName11)).getText().toString());
        // to_bank and from_bank are the names of the second and first list entries picked above,
        // which shows that both picks reached the request.
        assertEquals("Axis Bank (Portal A/c)", req.get("to_bank").getAsString());
        assertEquals("State Bank of India", req.get("from_bank").getAsString());
        assertEquals("IMPS", req.get("payment_mode").getAsString());
        assertEquals("01/15/2024", req.get("txn_date").getAsString());
        assertEquals("UTR778899", req.get("txn_number").getAsString());
        assertEquals("1500.00", req.get("amount").getAsString());
        assertEquals("PENDING", req.get("status").getAsString());
        // The remark was typed with spaces at both ends and is stored trimmed.
        assertEquals("wallet top-up", req.get("remark").getAsString());
        // The byte count the server recorded equals the decoded size, so the full picked image was
        // uploaded.
        assertEquals(String.valueOf(png.length), req.get("payment_proof_bytes").getAsString());
        // btnCancle closes the result dialog.
        done.findViewById(R.id.btnCancle).performClick();
        assertTrue(!done.isShowing());
    }

    @Test
    public void fundRequestEmptyFieldsImageRefusalsAndWrongKey() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity a = Robolectric.setupActivity(FundRequestActivity.class);
        int[] ids = {R.id.edtBankList, R.id.edtIfscCode, R.id.edtTobankName, R.id.edtPaymentmode, R.id.edtTxNumber,
                R.id.edtTxnDate, R.id.edtFundAmount, R.id.edtRemark};
        String[] toasts = {"Please select Bank", "Please Enter Ifsc code", "Please Select Bank", "Please Select Payment Mode",
                "Please Enter Txn Number", "Please Select date", "Please Fund Amount", "Please Enter Remark"};
        // Each submit reports only the first empty field, in ids order, as a toast; filling it
        // with "1" moves the next submit on to the following field.
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(R.id.btnSubmit).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            fill(a, ids[i], "1");
        }

        // picker cancelled, then a downloads document refused: no image is kept
        a.findViewById(R.id.btnBrowse).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // A cancelled pick arrives with RESULT_CANCELED and no data.
        shadowOf(a).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals("No Image Selected", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.btnBrowse).performClick();
        pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // A document from the downloads provider is refused with its own toast and leaves the
        // proof view empty.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.providers.downloads.documents/document/5")));
        assertEquals("Please Select image", ShadowToast.getTextOfLatestToast());
        assertNull(((ImageView) a.findViewById(R.id.imgPeymentProof)).getDrawable());

        // ids never picked (typed text): the portal refuses silently, nothing is recorded
        a.findViewById(R.id.btnSubmit).performClick();
        // No dialog follows a silent refusal, so the only sign that the request ended is the
        // activity's progress dialog closing.
        TestPortal.waitFor(() -> !((FundRequestActivity) a).progressDialog.isShowing());
        assertNull(shownOrNull(R.id.txtHolderName11));
        assertTrue(server.transactions(account, "fundrequest").isEmpty());

        // a wrong access key: the to-bank list is refused with the portal's message
        new User(a).setUserAccessKey("stale-key");
        // Tapping the to-bank field fetches its list from the portal, which answers with the error
        // that is shown as a toast.
        a.findViewById(R.id.edtTobankName).performClick();
        TestPortal.waitFor(() -> "Invalid token".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aepsOpensProviderWithSignedExtrasAndWrongKeyOpensNothing() throws Exception {
        // The wrong key is stored before the activity starts, so its first request already uses
        // it.
        new User(app).setUserAccessKey("stale-key");
        Activity a = Robolectric.setupActivity(AepsActivity.class);
        a.findViewById(R.id.click).performClick();
        // No callback marks a refused request, so the test lets 1.5 s of wall-clock time pass
        // before checking that nothing was started.
        long until = System.currentTimeMillis() + 1500;
        TestPortal.waitFor(() -> System.currentTimeMillis() > until);
        assertNull(shadowOf(a).peekNextStartedActivityForResult());

        new User(app).setUserAccessKey("test-access-key");
        // With the right key, the same tap starts the provider activity for a result.
        a.findViewById(R.id.click).performClick();
        TestPortal.waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent eko = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(EkoPayActivity.class.getName(), eko.getComponent().getClassName());
        assertEquals("aeps", eko.getStringExtra("product"));
        assertEquals("dev-101-7f3a", eko.getStringExtra("developer_key"));
        assertEquals("9876543210", eko.getStringExtra("initiator_id"));
        assertEquals("20810101", eko.getStringExtra("user_code"));
        // The signature is HMAC-SHA256 over the UTF-8 timestamp extra, keyed with the Base64 text
        // of the secret's UTF-8 bytes, then Base64-encoded; the test recomputes it and compares it
        // with the secret_key extra.
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(Base64.getEncoder().encode("YOUR_EKO_SECRET_KEY".getBytes(StandardCharsets.UTF_8)), "HmacSHA256"));
        assertEquals(Base64.getEncoder().encodeToString(mac.doFinal(eko.getStringExtra("secret_key_timestamp").getBytes(StandardCharsets.UTF_8))),
                eko.getStringExtra("secret_key"));

        // the provider stand-in shows what it was handed and answers with a result
        Activity provider = Robolectric.buildActivity(EkoPayActivity.class, eko).setup().get();
        // The content's first child is a layout whose child 0 is a text listing the received
        // values and whose child 1 is the view that returns the result.
        LinearLayout content = (LinearLayout) ((ViewGroup) provider.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((TextView) content.getChildAt(0)).getText().toString().contains("20810101"));
        content.getChildAt(1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(provider).getResultCode());
        Intent result = shadowOf(provider).getResultIntent();
        assertTrue(result.getStringExtra("result").contains("\"product\":\"aeps\""));
        // Feeds the provider's answer back to the AEPS screen; nothing is asserted afterwards, so
        // the test fails here only if handling the result throws.
        shadowOf(a).receiveResult(eko, Activity.RESULT_OK, result);
    }

    /** The host's WebView, also recording the form a page is posted with. */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        /**
         * Static, so the test can read them without reaching the shadow instance; they hold only
         * the latest post.
         */
        static String lastUrl;
        static byte[] lastBody;

        /**
         * Replaces the WebView's postUrl, so no page is loaded and only the URL and body are kept.
         */
        @Implementation
        protected void postUrl(String url, byte[] postData) {
            lastUrl = url;
            lastBody = postData;
        }
    }

    @Test
    @Config(shadows = PostRecordingWebView.class)
    public void insurancePostsFormAndFollowsProgress() {
        Activity a = Robolectric.setupActivity(InsuranceActivity.class);
        WebView web = a.findViewById(R.id.web_view);
        // Posting happens while the activity is set up, so the recorded URL is already there.
        assertEquals("https://www.easypolicy.com/epnew/landing/landing.aspx", PostRecordingWebView.lastUrl);
        String body = new String(PostRecordingWebView.lastBody, StandardCharsets.US_ASCII);
        // The lead id is CNCAPP followed by 15 letters or digits, and the backreference requires
        // the agent id to repeat exactly the same value.
        assertTrue(body, body.matches("utm_source=demopartner&utm_medium=demopartner&utm_campaign=demopartner&utm_term=demopartner"
                + "&partnerleadid=(CNCAPP[A-Za-z0-9]{15})&partneragentid=\\1"));
        assertTrue(web.getSettings().getJavaScriptEnabled());
        ProgressBar bar = a.findViewById(R.id.progress_bar);
        // Calls the screen's chrome client directly; at 40 the bar shows that value and stays
        // visible.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(40, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        // At 100 the page is done and the bar is hidden.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void travelSliderCyclesAndModeTapOpensPicture() {
        Activity a = Robolectric.setupActivity(TravelActivity.class);
        SliderView slider = a.findViewById(R.id.imageSlidertraval);
        // The slider's second child holds one dot per page, so 4 dots means 4 pages.
        ViewGroup dots = (ViewGroup) slider.getChildAt(1);
        assertEquals(4, dots.getChildCount());
        // back and forth every 3 s: 0 1 2 3 2
        int[] pages = {1, 2, 3, 2};
        // Each 3 s of looper time moves one page; after the last page (3) the slider turns back,
        // so the fourth step lands on 2.
        for (int page : pages) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(page, slider.getCurrentPagePosition());
        }
        // Tapping the first dot toasts its position.
        dots.getChildAt(0).performClick();
        assertEquals("0", ShadowToast.getTextOfLatestToast());

        RecyclerView modes = a.findViewById(R.id.recyclerView);
        assertEquals(5, modes.getAdapter().getItemCount());
        View flight = modes.getChildAt(0);
        // The label carries a trailing space, as shown.
        assertEquals("FLIGHT ", ((TextView) flight.findViewById(R.id.name)).getText().toString());
        flight.performClick();
        // Tapping a mode starts the picture activity; the test builds it from that same intent to
        // check what it shows.
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(TravalimgActivity.class.getName(), open.getComponent().getClassName());
        Activity picture = Robolectric.buildActivity(TravalimgActivity.class, open).setup().get();
        assertEquals("Coming Soon", ShadowToast.getTextOfLatestToast());
        ImageView selected = picture.findViewById(R.id.selectedImage);
        // The picture is created from the flyinght drawable, the one for the tapped flight row.
        assertEquals(R.drawable.flyinght, shadowOf(selected.getDrawable()).getCreatedFromResId());
    }

    // ---- helpers ----

    private static void fill(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    /** Taps a picker field and picks the item at that index once the list has come. */
    private static void pickBank(Activity a, int field, int index) {
        a.findViewById(field).performClick();
        // The list is fetched from the portal, so the test waits until a dialog holding it is
        // showing before clicking an item.
        TestPortal.waitFor(() -> shownOrNull(R.id.list) != null);
        ((ListView) shownOrNull(R.id.list).findViewById(R.id.list)).performItemClick(null, index, 0);
    }

    /**
     * Same search as shownOrNull, but a missing dialog fails the test at once.
     */
    private static Dialog shown(int viewId) {
        Dialog d = shownOrNull(viewId);
        assertNotNull(d);
        return d;
    }

    /** The newest showing dialog holding a view with this id. */
    private static Dialog shownOrNull(int viewId) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Shown dialogs are listed in the order they were shown, so walking from the end returns
        // the newest match.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            // The list keeps dialogs that were later dismissed, hence the isShowing check.
            if (d.isShowing() && d.findViewById(viewId) != null) {
                return d;
            }
        }
        return null;
    }
}
