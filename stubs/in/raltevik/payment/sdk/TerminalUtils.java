/*
 * Stand-in for the terminal's device identity: ordinary apps can't read the IMEI on Android 10+,
 * so the stand-in device reports a fixed test IMEI.
 */
package in.raltevik.payment.sdk;

import android.content.Context;

public class TerminalUtils {

    public static String getImeiNumber(Context context) {
        return "356938035643809";
    }
}
