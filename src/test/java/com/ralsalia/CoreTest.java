/*
 * Robolectric tests that drive the retailer app's splash, login, forgot-password, home and drawer
 * screens against a PortalServer started fresh for each test on a free port. Each test builds
 * activities, clicks views, then idles the main looper through TestPortal.waitFor until the
 * portal's answer has changed the screen. Static helpers report the next started activity, the
 * newest showing dialog holding a view and the latest toast; TransferTest reuses them along with
 * clickTile.
 */
package com.ralsalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.ralsalia.activity.LoginActivity;
import com.ralsalia.utils.User;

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

import portal.PortalServer;

/** Start, log in, Home and its drawer, against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {
    /**
     * A new server per test, so state that one test edits (app_status, slider, accounts) does not
     * carry into the next.
     */
    private PortalServer server;

    @Before
    public void setUp() throws Exception {
        // Also points the portal.url and images.url properties at this server.
        server = TestPortal.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call reports the following
     * start; null means nothing was started since the last call.
     */
    static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The newest dialog on screen holding that view. */
    static Dialog dialogWith(int id) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the last shown dialog backwards so the topmost match wins; dismissed dialogs
        // stay in the list and are skipped through isShowing.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    static String lastToast() {
        String t = ShadowToast.getTextOfLatestToast();
        // No toast yet becomes an empty string, so assertEquals compares text rather than null.
        return t == null ? "" : t;
    }

    static void waitToast(String text) {
        // Only the newest toast is compared, so an earlier toast with the same text does not end
        // the wait.
        TestPortal.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void splashRoutesByLoginState() {
        // First pass with nobody signed in: the splash must start LoginActivity and finish.
        Activity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        // Advances two seconds of looper time so the splash's delayed routing runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LoginActivity.class.getName(), nextStarted(splash));
        assertTrue(splash.isFinishing());

        // Same application, now marked signed in, so a second splash routes to Home.
        TestPortal.signIn(RuntimeEnvironment.getApplication(), server);
        splash = Robolectric.setupActivity(SplashScreenActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(HomeActivity.class.getName(), nextStarted(splash));
    }

    /**
     * Fills the login form and taps login without waiting; callers then wait for the OTP dialog or
     * an error toast.
     */
    private LoginActivity loginUpToOtp(String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edt_username)).setText("retailer1");
        ((EditText) login.findViewById(R.id.edt_pass)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void logInThroughOtpDialogToHome() {
        LoginActivity login = loginUpToOtp("secret123");
        // The OTP dialog appears only after the portal accepts the password.
        TestPortal.waitFor(() -> dialogWith(R.id.edtOTP) != null);
        Dialog otp = dialogWith(R.id.edtOTP);
        // The double space is part of the text the app builds.
        assertEquals("You will get OTP via SMS  on Your Mobile 9876543210",
                ((TextView) otp.findViewById(R.id.txtOtpVerifyText)).getText().toString());
        ((EditText) otp.findViewById(R.id.edtOTP)).setText("4321");
        otp.findViewById(R.id.btnVerifyOtp).performClick();
        // peek rather than get, so nextStarted below can still take the intent.
        TestPortal.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals(HomeActivity.class.getName(), nextStarted(login));
        // Reads back what the login saved; the access key must be the one the server now holds for
        // its first account.
        User user = new User(login);
        assertTrue(user.isLoggedIn());
        assertEquals("Asha Traders", user.getName());
        assertEquals("RT101KEY", user.getUserKey());
        assertEquals(server.accounts().get(0).getAsJsonObject().get("access_key").getAsString(), user.getUserAccessKey());
    }

    @Test
    public void loginRefusals() {
        // empty fields, in the order checked
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // With both fields empty only the username error is set; the password is checked once a
        // username is present.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Enter Username", ((EditText) login.findViewById(R.id.edt_username)).getError().toString());
        ((EditText) login.findViewById(R.id.edt_username)).setText("retailer1");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Enter Password Number", ((EditText) login.findViewById(R.id.edt_pass)).getError().toString());

        // wrong password: the portal's message, no OTP dialog
        loginUpToOtp("wrong");
        // The refusal comes back through the portal's callback, hence the wait rather than a
        // direct assertion.
        waitToast("Invalid username or password");
        assertEquals(null, dialogWith(R.id.edtOTP));

        // empty and wrong OTP: refused, still on the dialog, not signed in
        LoginActivity second = loginUpToOtp("secret123");
        TestPortal.waitFor(() -> dialogWith(R.id.edtOTP) != null);
        Dialog otp = dialogWith(R.id.edtOTP);
        // An empty OTP is refused without a request, so the toast is already there.
        otp.findViewById(R.id.btnVerifyOtp).performClick();
        assertEquals("Please Enter OTP", ShadowToast.getTextOfLatestToast());
        ((EditText) otp.findViewById(R.id.edtOTP)).setText("1111");
        otp.findViewById(R.id.btnVerifyOtp).performClick();
        // A wrong OTP is refused by the portal, so this waits for its message.
        waitToast("Invalid OTP");
        assertTrue(otp.isShowing());
        // The refused OTP leaves the user signed out and starts no screen.
        assertFalse(new User(second).isLoggedIn());
        assertEquals(null, shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void forgotPassword() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.btn_forgotPass).performClick();
        // The dialog shows on the click itself, so no wait is needed to find it.
        Dialog dialog = dialogWith(R.id.edtMobileNo);
        dialog.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter Mobile", ((EditText) dialog.findViewById(R.id.edtMobileNo)).getError().toString());
        ((EditText) dialog.findViewById(R.id.edtMobileNo)).setText("9876543210");
        dialog.findViewById(R.id.btnSubmit).performClick();
        // The dialog closes on submit before the portal answers; the toast follows later.
        assertFalse(dialog.isShowing());
        waitToast("Password sent to your registered mobile");

        // A second submit opens a new dialog, found again by its field.
        login.findViewById(R.id.btn_forgotPass).performClick();
        dialog = dialogWith(R.id.edtMobileNo);
        ((EditText) dialog.findViewById(R.id.edtMobileNo)).setText("9000000000");
        dialog.findViewById(R.id.btnSubmit).performClick();
        waitToast("Mobile number not registered");
    }

    /**
     * Signs in through saved user state, skipping login, and waits until the news text fills,
     * which marks the home's first portal answer.
     */
    private HomeActivity openHome() {
        TestPortal.signIn(RuntimeEnvironment.getApplication(), server);
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        TextView news = home.findViewById(R.id.text1);
        TestPortal.waitFor(() -> news.getText().length() > 0);
        return home;
    }

    static void clickTile(Activity activity, int recycler, int position) {
        RecyclerView list = activity.findViewById(recycler);
        // The list has no real layout here; measuring and laying it out on a 1080×4000 area
        // creates the tile holders that findViewHolderForAdapterPosition needs.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void homeShowsNewsGridsAndOpensEachTile() {
        HomeActivity home = openHome();
        assertEquals("Cash deposit now open till 9 pm", ((TextView) home.findViewById(R.id.text1)).getText().toString());
        // the slider pages the portal's three images
        androidx.viewpager.widget.ViewPager pages = (androidx.viewpager.widget.ViewPager)
                ((android.view.ViewGroup) home.findViewById(R.id.imageSlider)).getChildAt(0);
        // The slider's adapter is set only once the portal's images arrive.
        TestPortal.waitFor(() -> pages.getAdapter() != null);
        assertEquals(3, pages.getAdapter().getCount());
        // the first page shows its image, fetched from the setting's host (the stand-in)
        android.widget.ImageView image = home.findViewById(R.id.iv_auto_image_slider);
        TestPortal.waitFor(() -> image.getDrawable() != null);
        assertEquals(10, ((RecyclerView) home.findViewById(R.id.recycler_services)).getAdapter().getItemCount());
        assertEquals(11, ((RecyclerView) home.findViewById(R.id.recycler_report)).getAdapter().getItemCount());

        // Matched by index to the service tiles: a class name means the tile starts that activity,
        // and null means it starts none; tiles 0, 1 and 9 are checked separately below.
        String[] services = {null, null, "activity.DmtActivity", "activity.ExpressDmtActivity", "activity.PayoutActivity",
                "activity.CashDepositActivity", "activity.InsuranceActivity", null, "activity.TravelActivity"};
        for (int i = 2; i < services.length; i++) {
            clickTile(home, R.id.recycler_services, i);
            // Because nextStarted takes each intent, a null entry also shows that the tile started
            // nothing.
            assertEquals(services[i] == null ? null : "com.ralsalia." + services[i], nextStarted(home));
        }
        // Only tiles 2 to 8 ran, so the latest toast comes from the null tile at index 7.
        assertEquals("On Process", ShadowToast.getTextOfLatestToast());
        // Tile 9 opens the payment module's PaymentActivity with an AMOUNT extra of 100.
        clickTile(home, R.id.recycler_services, 9);
        Intent miniAtm = shadowOf(home).getNextStartedActivity();
        assertEquals("in.raltevik.payment.sdk.PaymentActivity", miniAtm.getComponent().getClassName());
        assertEquals(100, miniAtm.getIntExtra("AMOUNT", 0));
        // Tile 0 opens a dialog holding a ViewPager2 instead of a screen.
        clickTile(home, R.id.recycler_services, 0);
        assertNotNull(dialogWith(R.id.viewPager2));
        clickTile(home, R.id.recycler_services, 1);
        // Tile 1 starts its screen only after a portal answer, hence the wait.
        TestPortal.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals("in.co.eko.ekopay.EkoPayActivity", nextStarted(home));

        // Matched by index to the report tiles; tiles 7 and 8 start nothing.
        String[] reports = {"LedgerReportActivity", "RechargeReportActivity", "AePsReportActivity", "DMTReportActivity",
                "BBPSReportActivity", "ExpressDmtReportActivity", "PayOutReportActivity", null, null,
                "FundRequestreportActivity", "CashDepositeReportActivity"};
        for (int i = 0; i < reports.length; i++) {
            clickTile(home, R.id.recycler_report, i);
            assertEquals(reports[i] == null ? null : "com.ralsalia.activity.reportactivity." + reports[i], nextStarted(home));
        }
    }

    @Test
    public void drawerOpensEachScreenAndLogsOut() {
        HomeActivity home = openHome();
        // Opens the drawer; performIdentifierAction then runs each menu item's handler directly.
        home.findViewById(R.id.btnMenu).performClick();
        NavigationView nav = home.findViewById(R.id.nav_view);
        int[] items = {R.id.nav_profile, R.id.nav_fund_request, R.id.nav_wallet_transfer, R.id.nav_my_commission,
                R.id.nav_earn_commission, R.id.nav_support, R.id.nav_ip_whitelist, R.id.nav_aeps};
        String[] screens = {"ProfileActivity", "FundRequestActivity", "WalletTransferActivity", "MyCommission",
                "EarnCommissionActivity", "SupportActivity", "IpWhiteListedActivity", "AepsActivity"};
        for (int i = 0; i < items.length; i++) {
            nav.getMenu().performIdentifierAction(items[i], 0);
            assertEquals("com.ralsalia.activity." + screens[i], nextStarted(home));
        }
        // Logout must start Login, clear the signed-in state and finish Home.
        nav.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        assertEquals(LoginActivity.class.getName(), nextStarted(home));
        assertFalse(new User(home).isLoggedIn());
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeAppStatusFalseLogsOutAfterSixSecondsAndEmptySliderIsReported() {
        // Edits the server's live state before Home opens: app status false with a message, and an
        // empty slider list.
        JsonObject status = server.state.getAsJsonObject("app_status");
        status.addProperty("status", "false");
        status.addProperty("msg", "Services are down for maintenance");
        server.state.add("slider", new com.google.gson.JsonArray());
        HomeActivity home = openHome();
        TestPortal.waitFor(() -> dialogWith(R.id.txtAppStatusMsg) != null);
        waitToast("Slider Image Not Found");
        Dialog dialog = dialogWith(R.id.txtAppStatusMsg);
        assertEquals("Services are down for maintenance", ((TextView) dialog.findViewById(R.id.txtAppStatusMsg)).getText().toString());
        // Still signed in while the status dialog is showing.
        assertTrue(new User(home).isLoggedIn());

        // Six seconds of looper time: by then the dialog has closed, the user is signed out and
        // Login has started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(dialog.isShowing());
        assertFalse(new User(home).isLoggedIn());
        assertEquals(LoginActivity.class.getName(), nextStarted(home));
        assertTrue(home.isFinishing());
    }
}
