/*
 * Stand-in for com.github.ybq.android.spinkit.SpinKitView of the SpinKit library (not served on Maven
 * Central). A plain indeterminate progress bar; the screens give it a Sprite (a Drawable) as its
 * indeterminate drawable, which ProgressBar animates through the drawable's level.
 */
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
