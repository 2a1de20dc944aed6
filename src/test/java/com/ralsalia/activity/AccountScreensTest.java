/*
 * Drives the account screens (sign-up, profile, password change, support queries, IP whitelisting,
 * wallet transfer and both commission views) end to end under Robolectric against a local test
 * portal. Each test starts a fresh portal and signs in one account in setUp, and stops the portal
 * in tearDown. The tests click real views and then wait for the asynchronous portal answers
 * through TestPortal.waitFor. They check both what the screen shows and what the portal stored, by
 * reading the shared account object and server.state.
 */
package com.ralsalia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ralsalia.R;
import com.ralsalia.TestPortal;
import com.ralsalia.api.Api;
import com.ralsalia.utils.User;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Portal started anew before each test; tearDown stops it so the next test starts from a fresh
     * state.
     */
    PortalServer server;
    Application app;
    JsonObject account;

    @Before
    public void setUp() throws Exception {
        server = TestPortal.start();
        app = RuntimeEnvironment.getApplication();
        // The signed-in account's JSON; the tests read its fields after portal calls to see the
        // changes the portal made to it.
        account = TestPortal.signIn(app, server);
        // these jobs start from an account with no recorded transactions
        account.remove("transactions");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Replaces the whole text of the EditText with the given id; a ClassCastException means the id
     * is not an EditText.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when no toast has been shown since the last ShadowToast.reset.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // the next toast shown after the portal's answer
    static String toastAfterCall() {
        // Clearing the recorded toast first is what makes the wait below see only a new toast;
        // without it a toast left from an earlier step would end the wait at once and the check
        // would read the old text.
        ShadowToast.reset();
        TestPortal.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return toast();
    }

    // an image the host's gallery hands back: a content Uri its content resolver serves
    Uri picked(String name, byte[] bytes) {
        Uri uri = Uri.parse("content://gallery.test/images/" + name);
        // The supplier builds a fresh stream on each call, so the screen can open the Uri more
        // than once and still read every byte.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
        return uri;
    }

    void fillSignUp(SignUpActivity a) {
        // ids and values are parallel arrays of 14 entries: ids[i] gets values[i]. Password and
        // confirm hold the same text, so a filled form passes the equality check in the
        // empty-fields test.
        int[] ids = {R.id.edtFistname, R.id.edtLastname, R.id.edtUsername, R.id.edtMobileNo, R.id.edt_Email,
                R.id.edtAadhaarNo, R.id.edtPassword, R.id.edtConfirmPass, R.id.edtPanNo, R.id.edtDate,
                R.id.edtAddress, R.id.edtState, R.id.edtPincode, R.id.edtCity};
        String[] values = {"Ravi", "Kumar", "ravi2", "9123456780", "ravi@shop.test", "123412341234", "pass99",
                "pass99", "ABCDE1234F", "1990/04/12", "5 Station Road", "Rajasthan", "302002", "Jaipur"};
        for (int i = 0; i < ids.length; i++) {
            type(a, ids[i], values[i]);
        }
    }

    @Test
    public void signUpCreatesAnAccountThatCanLogIn() throws Exception {
        SignUpActivity a = Robolectric.setupActivity(SignUpActivity.class);
        fillSignUp(a);
        a.findViewById(R.id.btnSignUp).performClick();
        // The screen finishes only after a successful registration, so waiting on isFinishing
        // waits for the portal's answer.
        TestPortal.waitFor(a::isFinishing);
        assertTrue(toast().startsWith("Registered successfully"));

        Map<String, String> login = new HashMap<>();
        login.put("username", "ravi2");
        login.put("password", "pass99");
        // Logging in through the real API client proves the portal stored the new user with the
        // chosen password.
        assertEquals("true", Api.getService().login(login).execute().body().getStatus());
    }

    @Test
    public void profileShowsUserAndUpdatesWithPickedPhoto() throws Exception {
        ProfileActivity a = Robolectric.setupActivity(ProfileActivity.class);
        assertEquals("Asha Traders", text(a, R.id.txt_name));
        assertEquals("9876543210", text(a, R.id.edtMob1));
        // Edit mode is what shows the submit button; the later address checks depend on this tap.
        a.findViewById(R.id.txtEditProfile).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnSubmit).getVisibility());

        // the first tap only asks for storage; the user allows it and taps again
        a.findViewById(R.id.txtBrowseProfile).performClick();
        // Robolectric records the runtime permission request both as a requested permission and as
        // a started activity for result with the REQUEST_PERMISSIONS action; the second assertion
        // also consumes that started activity, so the next getNextStartedActivityForResult returns
        // the pick intent.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivityForResult().intent.getAction());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.txtBrowseProfile).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers the picked image as if the gallery returned RESULT_OK with the content Uri that
        // picked registered.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked("me.jpg", new byte[]{1, 2, 3, 4, 5})));

        type(a, R.id.edtAddress, "14 Market Road");
        type(a, R.id.edtState, "Rajasthan");
        type(a, R.id.edtPincode, "302001");
        type(a, R.id.edtCity, "Jaipur");
        a.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Profile updated successfully", toastAfterCall());
        // The portal changed the shared account object, not only the screen.
        assertEquals("14 Market Road", account.get("address").getAsString());
        // the reopened screen shows the stored new values
        assertEquals("14 Market Road", text(Robolectric.setupActivity(ProfileActivity.class), R.id.edtAddress));
        String path = account.get("profile").getAsString();
        // The upload is stored under the path recorded in the account's profile field, and its
        // stored content must match the expected encoded form of the five picked bytes.
        assertEquals("AQIDBAU=", server.state.getAsJsonObject("uploads").get(path).getAsString());
        // reopened with the path the next login stores, the screen shows the photo the portal serves
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        // Writes the stored path into the local user store, as a later login would, so the next
        // screen loads that image.
        new User(app).setUSERProfile(path);
        ImageView photo = Robolectric.setupActivity(ProfileActivity.class).findViewById(R.id.user_profile);
        // Picasso hands results over in batches after 200 ms of the host's clock
        TestPortal.waitFor(() -> {
            // Each pass of the wait advances the main looper by 200 ms so that Picasso's batched
            // result reaches the ImageView.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return photo.getDrawable() != null;
        });
    }

    /**
     * Fills the dialog with the given current password and the same new password twice, then
     * submits; the caller checks the toast and whether the dialog closed.
     */
    Dialog openChangePassword(ProfileActivity a, String old) {
        a.findViewById(R.id.txtChangePassword).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edtCurrentPassword)).setText(old);
        ((EditText) d.findViewById(R.id.edtPassword)).setText("newpass1");
        ((EditText) d.findViewById(R.id.edtConfirmPassword)).setText("newpass1");
        d.findViewById(R.id.btnSubmit).performClick();
        return d;
    }

    @Test
    public void profileChangesPassword() {
        ProfileActivity a = Robolectric.setupActivity(ProfileActivity.class);
        Dialog d = openChangePassword(a, "secret123");
        assertEquals("Password changed successfully", toastAfterCall());
        // The dialog closes only on success; the refusal test expects it to stay open.
        assertFalse(d.isShowing());
        assertEquals("newpass1", account.get("password").getAsString());
    }

    @Test
    public void supportQueryWithAndWithoutPhoto() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SupportActivity a = Robolectric.setupActivity(SupportActivity.class);
        a.findViewById(R.id.edtType).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 2, 0);
        a.findViewById(R.id.edtProblmType).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(null, 1, 0);
        assertEquals("Urgent", text(a, R.id.edtType));
        type(a, R.id.edtReferenceid, "TXN42");
        type(a, R.id.edtRemark, "Amount debited twice");
        a.findViewById(R.id.btnSend).performClick();
        assertEquals("Query submitted, ticket no. 1", toastAfterCall());

        // Permission was granted at the start, so the tap goes straight to the pick intent with no
        // request step.
        a.findViewById(R.id.btnBrowseProfile).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked("shot.jpg", new byte[]{9, 8, 7})));
        a.findViewById(R.id.btnSend).performClick();
        assertEquals("Query submitted, ticket no. 2", toastAfterCall());

        JsonObject first = server.state.getAsJsonArray("support_queries").get(0).getAsJsonObject();
        JsonObject second = server.state.getAsJsonArray("support_queries").get(1).getAsJsonObject();
        // The first query had no photo, so its sup_img is empty and the joined string ends with a
        // single space.
        assertEquals("Urgent DMT TXN42 ", first.get("support_type").getAsString() + " " + first.get("service_type").getAsString()
                + " " + first.get("ref_no").getAsString() + " " + first.get("sup_img").getAsString());
        // The second query's sup_img is a path whose upload holds the encoded three picked bytes.
        assertEquals("CQgH", server.state.getAsJsonObject("uploads").get(second.get("sup_img").getAsString()).getAsString());
    }

    @Test
    public void ipWhitelistSendsDeviceIpThenTypedIp() throws Exception {
        // the device is on Wi-Fi at 192.168.1.23
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE);
        // The screen derives the device address from an active Wi-Fi connection, so both the
        // network info and the Wi-Fi connection info must be set before the activity starts.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

        IpWhiteListedActivity a = Robolectric.setupActivity(IpWhiteListedActivity.class);
        assertEquals("192.168.1.23", text(a, R.id.edtIPWhite));
        Spanned condition = (Spanned) ((TextView) a.findViewById(R.id.txtCondition)).getText();
        // The condition text must carry at least one foreground span, and its first span must be
        // blue.
        assertEquals(Color.BLUE, condition.getSpans(0, condition.length(), ForegroundColorSpan.class)[0].getForegroundColor());
        a.findViewById(R.id.btnIPWhite).performClick();
        TestPortal.waitFor(() -> !text(a, R.id.txtSuccessmsg).isEmpty());
        assertEquals("IP 192.168.1.23 whitelisted successfully", text(a, R.id.txtSuccessmsg));
        assertEquals("192.168.1.23", account.getAsJsonArray("whitelisted_ips").get(0).getAsString());
        // the line hides after 7 s; an address the user types is the one sent, and its result shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(View.GONE, a.findViewById(R.id.txtSuccessmsg).getVisibility());
        type(a, R.id.edtIPWhite, "192.168.1.24");
        a.findViewById(R.id.btnIPWhite).performClick();
        // Waits on visibility rather than text: the hidden line still holds the first message, so
        // a non-empty check would pass before the second answer arrives.
        TestPortal.waitFor(() -> a.findViewById(R.id.txtSuccessmsg).getVisibility() == View.VISIBLE);
        assertEquals("IP 192.168.1.24 whitelisted successfully", text(a, R.id.txtSuccessmsg));
        assertEquals("192.168.1.24", account.getAsJsonArray("whitelisted_ips").get(1).getAsString());
    }

    @Test
    public void walletTransferMovesAmountFromMainWallet() {
        // The limit line reads the main balance from the local user store, which the screen shows
        // as the maximum.
        new User(app).setMainBalance("2000.00");
        WalletTransferActivity a = Robolectric.setupActivity(WalletTransferActivity.class);
        assertTrue(text(a, R.id.txtCondition).endsWith("Max amount transfer  2000.00 Rs"));
        type(a, R.id.edtAmount, "500");
        a.findViewById(R.id.btnProceed).performClick();
        TestPortal.waitFor(() -> !text(a, R.id.txtSuccessmsg).isEmpty());
        assertEquals("Rs 500.00 transferred to wallet", text(a, R.id.txtSuccessmsg));
        assertEquals("", text(a, R.id.edtAmount));
        // The transfer moves 500 between the two wallets: main 2000.00 − 500 = 1500.00 and wallet
        // 5000.00 + 500 = 5500.00. The local store is updated to match.
        assertEquals("1500.00", account.get("main_wallet").getAsString());
        assertEquals("5500.00", account.get("wallet_balance").getAsString());
        assertEquals("1500.00", new User(app).getMainBalance());
        // the line hides after 9 s; the next result shows it again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.GONE, a.findViewById(R.id.txtSuccessmsg).getVisibility());
        // 1500.01 is one paisa above the remaining 1500.00 main balance, so the portal refuses it.
        type(a, R.id.edtAmount, "1500.01");
        a.findViewById(R.id.btnProceed).performClick();
        // Waiting for the refusal text, not just any text, is needed because the earlier success
        // message is still in the view.
        TestPortal.waitFor(() -> text(a, R.id.txtSuccessmsg).startsWith("Insufficient"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.txtSuccessmsg).getVisibility());
    }

    @Test
    public void myCommissionShowsSixSectionsThatExpandAndCollapse() {
        MyCommission a = Robolectric.setupActivity(MyCommission.class);
        // The commission lists arrive asynchronously; aepslist being set is the sign that the
        // lists are loaded.
        TestPortal.waitFor(() -> a.aepslist != null);
        // Each row holds a toggle text id, a layout id, a RecyclerView id and the number of items
        // that section's list must hold.
        int[][] sections = {{R.id.txtrechergeComm, R.id.ly1, R.id.recyclerRechergeComm, 3},
                {R.id.txtBPComm, R.id.ly2, R.id.recyclerBPComm, 1}, {R.id.txtExDmtComm, R.id.ly3, R.id.recylerExDmtComm, 1},
                {R.id.txtPayoutComm, R.id.ly4, R.id.recyclerPayoutComm, 1}, {R.id.txtDmtComm, R.id.ly5, R.id.recyclrDmtComm, 2},
                {R.id.txtAepsComm, R.id.ly6, R.id.recyclrAepsComm, 2}};
        // each section opens on its first tap while the others stay open, then closes on the next
        for (int[] s : sections) {
            a.findViewById(s[0]).performClick();
            assertEquals("Minimize", text(a, s[0]));
            assertEquals(View.VISIBLE, a.findViewById(s[1]).getVisibility());
            RecyclerView rv = a.findViewById(s[2]);
            assertEquals(s[3], rv.getAdapter().getItemCount());
        }
        // A second tap on each toggle reverses the first: the label reads Expand and the layout is
        // GONE.
        for (int[] s : sections) {
            LinearLayout ly = a.findViewById(s[1]);
            a.findViewById(s[0]).performClick();
            assertEquals("Expand", text(a, s[0]));
            assertEquals(View.GONE, ly.getVisibility());
        }
        // a row as shown: the recharge operator with the retailer's commission
        a.findViewById(R.id.txtrechergeComm).performClick();
        RecyclerView rv = a.findViewById(R.id.recyclerRechergeComm);
        // RecyclerView creates its child rows only after layout, so it is measured at an exact
        // width of 480 with unbounded height and laid out before getChildAt(0).
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        rv.layout(0, 0, 480, rv.getMeasuredHeight());
        View row = rv.getChildAt(0);
        assertEquals("Airtel 2.5 percent", ((TextView) row.findViewById(R.id.txtCommFor)).getText() + " "
                + ((TextView) row.findViewById(R.id.txtCommValue)).getText() + " " + ((TextView) row.findViewById(R.id.txtCommType)).getText());
    }

    @Test
    public void earnCommissionShowsTotalsFromTransactions() {
        Map<String, String> airtel = new HashMap<>();
        airtel.put("operator", "Airtel");
        server.record(account, "recharge", 200, "SUCCESS", airtel);
        server.record(account, "recharge", 100, "FAILED", airtel);
        server.record(account, "aeps", 2000, "SUCCESS", new HashMap<>());
        server.record(account, "dmt", 5000, "SUCCESS", new HashMap<>());
        server.record(account, "expressdmt", 2000, "SUCCESS", new HashMap<>());
        server.record(account, "payout", 1000, "SUCCESS", new HashMap<>());
        server.record(account, "fundrequest", 1000, "PENDING", new HashMap<>());
        EarnCommissionActivity a = Robolectric.setupActivity(EarnCommissionActivity.class);
        // The fund total leaves 0.00 only once the portal's summary has arrived.
        TestPortal.waitFor(() -> !text(a, R.id.fundrequesttotalfund).equals("0.00"));
        // recharge 2.5% of 200 = 5, AEPS flat 1, DMT 0.4% of 5000 = 20, express 0.5% of 2000 = 10, payout flat 3
        assertEquals("1000.00", text(a, R.id.fundrequesttotalfund));
        assertEquals("1000.00", text(a, R.id.fundrequesttodayfund));
        // 5 + 1 + 20 + 10 + 3 = 39.00, both in total and today, since every transaction was
        // recorded in the same run.
        assertEquals("39.00", text(a, R.id.fundrequesttotalearncomm));
        assertEquals("39.00", text(a, R.id.fundrequesttodayearncomm));
        int[][] rows = {{R.id.rechargecommissiontotalearn, R.id.rechargecommissiontodayearn, 5}, {R.id.aepstotalearn, R.id.aepstodayearn, 1},
                {R.id.dmtservicetotalearn, R.id.dmtservicetodayearn, 20}, {R.id.expdmtservicetotalearn, R.id.expdmtservicetodayearn, 10},
                {R.id.payoutservicetotalearn, R.id.payoutservicetodayearn, 3}};
        for (int[] row : rows) {
            // Each amount is shown with two decimals, so an expected value of 5 reads "5.00".
            assertEquals(row[2] + ".00", text(a, row[0]));
            assertEquals(row[2] + ".00", text(a, row[1]));
        }
    }

    @Test
    public void portalRefusesWrongOldPasswordAndShortMainWallet() {
        ProfileActivity p = Robolectric.setupActivity(ProfileActivity.class);
        Dialog d = openChangePassword(p, "wrong");
        assertEquals("Old password is incorrect", toastAfterCall());
        // A refused change leaves the dialog open and the stored password unchanged.
        assertTrue(d.isShowing());
        assertEquals("secret123", account.get("password").getAsString());

        WalletTransferActivity w = Robolectric.setupActivity(WalletTransferActivity.class);
        // 2000.01 exceeds the 2000.00 main wallet by one paisa; neither wallet may change.
        type(w, R.id.edtAmount, "2000.01");
        w.findViewById(R.id.btnProceed).performClick();
        TestPortal.waitFor(() -> !text(w, R.id.txtSuccessmsg).isEmpty());
        assertEquals("Insufficient main wallet balance", text(w, R.id.txtSuccessmsg));
        assertEquals("2000.00", account.get("main_wallet").getAsString());
        assertEquals("5000.00", account.get("wallet_balance").getAsString());
    }

    @Test
    public void emptyOrWrongFieldsStopBeforeAnyCall() {
        SignUpActivity s = Robolectric.setupActivity(SignUpActivity.class);
        s.findViewById(R.id.btnSignUp).performClick();
        assertEquals("Please Enter First Name", ((EditText) s.findViewById(R.id.edtFistname)).getError().toString());
        fillSignUp(s);
        type(s, R.id.edtMobileNo, "98765");
        s.findViewById(R.id.btnSignUp).performClick();
        assertEquals("Please enter 10 digits Mobile No", ((EditText) s.findViewById(R.id.edtMobileNo)).getError().toString());
        type(s, R.id.edtMobileNo, "9123456780");
        // Differs from the password only in case, so the comparison is case-sensitive.
        type(s, R.id.edtConfirmPass, "PASS99");
        s.findViewById(R.id.btnSignUp).performClick();
        assertEquals("Please Enter same Password and ConfirmPassword", toast());
        type(s, R.id.edtConfirmPass, "pass99");
        // A blank of one space still counts as empty, so input is trimmed before the check.
        type(s, R.id.edtCity, " ");
        s.findViewById(R.id.btnSignUp).performClick();
        assertEquals("Please Enter city", ((EditText) s.findViewById(R.id.edtCity)).getError().toString());

        ProfileActivity p = Robolectric.setupActivity(ProfileActivity.class);
        p.findViewById(R.id.txtEditProfile).performClick();
        p.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Enter Address", toast());

        SupportActivity su = Robolectric.setupActivity(SupportActivity.class);
        su.findViewById(R.id.btnSend).performClick();
        assertEquals("Please Select Type", toast());

        WalletTransferActivity w = Robolectric.setupActivity(WalletTransferActivity.class);
        w.findViewById(R.id.btnProceed).performClick();
        assertEquals("Please Enter Amount", toast());

        // nothing reached the portal
        assertEquals(1, server.accounts().size());
        assertFalse(server.state.has("support_queries"));
        assertEquals("2000.00", account.get("main_wallet").getAsString());
    }
}
