/*
 * Stand-in for com.github.ybq.android.spinkit.style.Wave of the SpinKit library (not served on Maven
 * Central): five bars whose heights rise and fall one after another.
 */
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class Wave extends Sprite {
    private static final int BARS = 5;

    @Override
    protected void drawFrame(Canvas canvas, float phase) {
        Rect b = getBounds();
        float slot = b.width() / (float) BARS;
        for (int i = 0; i < BARS; i++) {
            // each bar is a tenth of a cycle behind the one before it
            double angle = 2 * Math.PI * (phase - i * 0.1f);
            float scale = 0.4f + 0.6f * (float) Math.abs(Math.sin(angle));
            float half = b.height() * scale / 2f;
            float left = b.left + i * slot + slot * 0.2f;
            canvas.drawRect(left, b.exactCenterY() - half, left + slot * 0.6f, b.exactCenterY() + half, paint);
        }
    }
}
