/*
 * Stand-in for com.github.ybq.android.spinkit.sprite.Sprite of the SpinKit library (not served on Maven
 * Central): a drawable in one colour whose frame follows its level (0..10000), which ProgressBar steps
 * while it runs indeterminate.
 */
package com.github.ybq.android.spinkit.sprite;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public abstract class Sprite extends Drawable {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected Sprite() {
        paint.setColor(0xFF3F51B5);
    }

    /** Draws the frame for the given phase, 0 to 1. */
    protected abstract void drawFrame(Canvas canvas, float phase);

    @Override
    public void draw(Canvas canvas) {
        drawFrame(canvas, getLevel() / 10000f);
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
