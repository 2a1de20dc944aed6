/*
 * One JUnit method that starts PortalServer and TerminalServer, points the app's URL properties at
 * them and launches the app's launcher activity under Robolectric with native graphics; it asserts
 * nothing. A loop of 60 rounds, each running half a second of looper time, opens every activity
 * the app starts and saves an image of it. System properties, if set, fill the login form and the
 * OTP dialog once each. The shot field numbers the images across the run.
 */
package com.ralsalia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import portal.PortalServer;
import terminal.TerminalServer;

/**
 * The start: runs the app's launcher in its host, Robolectric, with the portal stand-in (and the
 * terminal stand-in) started, and does the host's part only: each activity the app starts is created,
 * printed and saved as target/screens/N-Name.png. With -Dstart.user, -Dstart.password and -Dstart.otp
 * those are typed into the login screen and its OTP dialog as the retailer would.
 * Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Shared by every save call and used as the file-name prefix, so files sort in the order
     * screens appeared.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        // Integer.getInteger reads -Dportal.port and falls back to 8080, a fixed port unlike the
        // tests' port 0.
        PortalServer portal = new PortalServer().start(Integer.getInteger("portal.port", 8080));
        System.setProperty("portal.url", portal.url());
        System.setProperty("images.url", portal.url());
        TerminalServer terminal = new TerminalServer().start(Integer.getInteger("terminal.port", 8090));
        System.setProperty("terminal.url", terminal.url());
        Application app = RuntimeEnvironment.getApplication();
        // Registers Picasso's provider under its package-qualified authority so Picasso has a
        // context before any screen loads images.
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        // Media info for the raw sounds, so screens can create and play them.
        TestPortal.media(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = open(launch);
        String user = System.getProperty("start.user");
        // Sixty rounds bound the run; the 50 ms real sleep gives network answers on other threads
        // time to be posted before the next idle.
        for (int step = 0; step < 60; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
            // Starts from any activity land on the application's queue; each is opened at once,
            // and that round skips the typing steps.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                current = open(next);
                continue;
            }
            // user is cleared after the first submit so a later return to LoginActivity is not
            // filled again.
            if (user != null && current.getClass().getSimpleName().equals("LoginActivity")) {
                ((EditText) current.findViewById(R.id.edt_username)).setText(user);
                ((EditText) current.findViewById(R.id.edt_pass)).setText(System.getProperty("start.password", ""));
                current.findViewById(R.id.btn_login).performClick();
                user = null;
            } else if (System.getProperty("start.otp") != null && ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().isShowing()
                    && ShadowDialog.getLatestDialog().findViewById(R.id.edtOTP) != null) {
                Dialog otp = ShadowDialog.getLatestDialog();
                ((EditText) otp.findViewById(R.id.edtOTP)).setText(System.getProperty("start.otp"));
                // Saved before verify is tapped, so the image shows the typed OTP.
                save(otp.getWindow().getDecorView(), "OTP dialog");
                otp.findViewById(R.id.btnVerifyOtp).performClick();
                System.clearProperty("start.otp");
            }
        }
        System.out.println("START: stays on " + current.getClass().getName());
        portal.stop();
        terminal.stop();
    }

    /**
     * Builds the activity from the intent's class name and passes the intent itself, so its extras
     * arrive, then runs setup to a resumed, visible state.
     */
    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // the images the screen loads come in real time: wait for them (at most 5 s) while the looper runs
        for (long end = System.currentTimeMillis() + 5000; loading(activity.getWindow().getDecorView())
                && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            // idle() runs only tasks already due; the real sleep gives Glide's threads time to
            // post results, for at most 5 s.
            shadowOf(Looper.getMainLooper()).idle();
        }
        save(activity.getWindow().getDecorView(), cls.getSimpleName());
        return activity;
    }

    /** Whether an image view under the view still waits for the image Glide loads into it. */
    private static boolean loading(View view) {
        // A new DrawableImageViewTarget reads the request Glide stored on the view, so a fresh
        // target still sees a load in progress.
        if (view instanceof ImageView) {
            Request request = new DrawableImageViewTarget((ImageView) view).getRequest();
            return request != null && request.isRunning();
        }
        if (view instanceof ViewGroup) {
            // Depth-first; returns at the first view still loading.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (loading(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private void save(View root, String name) throws Exception {
        // A fixed 480×800 layout, so every image has the same size whatever the host window is.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Pre-increment, so the first file is 1-Name.png; spaces become underscores, e.g. "OTP
        // dialog" is saved as N-OTP_dialog.png.
        File file = new File("target/screens/" + (++shot) + "-" + name.replace(' ', '_') + ".png");
        // Creates target/screens on first use.
        file.getParentFile().mkdirs();
        // try-with-resources closes the file even if compress throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("START: screen " + name + " -> " + file);
    }
}
