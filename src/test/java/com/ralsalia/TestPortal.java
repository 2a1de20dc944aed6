package com.ralsalia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.ralsalia.utils.User;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.function.BooleanSupplier;

import portal.PortalServer;

/** Test helper: the portal stand-in in-process on a free port, a signed-in user, main-looper waits. */
public class TestPortal {

    public static PortalServer start() throws Exception {
        PortalServer server = new PortalServer().start(0);
        System.setProperty("portal.url", server.url());
        System.setProperty("images.url", server.url());
        return server;
    }

    /** Signs the seed's first account in, as the login job leaves it. */
    public static JsonObject signIn(Context context, PortalServer server) {
        JsonObject account = server.accounts().get(0).getAsJsonObject();
        account.addProperty("access_key", "test-access-key");
        User user = new User(context);
        user.setLoggedIn(true);
        user.setUserAccessKey("test-access-key");
        user.setUserKey(account.get("user_key").getAsString());
        user.setUserId(account.get("id").getAsString());
        user.setOTP(account.get("otp_num").getAsString());
        user.setName(account.get("name").getAsString());
        user.setUserMob(account.get("mobile").getAsString());
        user.setUserEmail(account.get("email").getAsString());
        return account;
    }

    /** The host's media info for the app's raw sounds, so MediaPlayer.create can play them. */
    public static void media(Context context) {
        for (int id : new int[]{R.raw.success_ding, R.raw.failure_notification}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context,
                    Uri.parse("android.resource://" + context.getPackageName() + "/" + id)), new ShadowMediaPlayer.MediaInfo(300, 0));
        }
    }

    /** Idles the main looper until the condition holds (the portal's callback has run). */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for the portal's answer");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
