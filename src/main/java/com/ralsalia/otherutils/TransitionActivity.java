/*
 * Each method passes a pair of animation resources to overridePendingTransition, the incoming
 * screen's first and the outgoing one's second: fade cross-fades, inAndOut slides forward to the
 * left, inAndOutBack slides the reverse way.
 */
package com.ralsalia.otherutils;

import android.app.Activity;

import com.ralsalia.R;

/**
 * Screen change animations applied after startActivity / finish.
 */
public class TransitionActivity {

    public static void fade(Activity activity) {
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public static void inAndOut(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    public static void inAndOutBack(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
