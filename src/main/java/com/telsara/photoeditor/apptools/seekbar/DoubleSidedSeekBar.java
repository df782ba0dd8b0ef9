/*
 * Draws a seek bar whose track fills outward from the middle. It paints a grey full-width bar
 * first, then an indigo segment from the center toward the thumb's side, then the stock seek bar
 * on top. Progress 50 is neutral and draws no colored segment.
 */
package com.telsara.photoeditor.apptools.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.telsara.photoeditor.R;

public class DoubleSidedSeekBar extends SeekBar {

    public Rect trackRect = new Rect();
    public Paint trackPaint = new Paint();
    /**
     * Track thickness in pixels; integer halving makes the drawn bar 4 pixels tall, from center
     * minus 2 to center plus 2.
     */
    public int barHeight = 5;

    public DoubleSidedSeekBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final synchronized void onDraw(Canvas canvas) {

        trackRect.set(
                0,
                getHeight() / 2 - barHeight / 2,
                getWidth(),
                getHeight() / 2 + barHeight / 2);
        trackPaint.setColor(0xFFCCCCCC);
        canvas.drawRect(trackRect, trackPaint);

        // The math takes 50 as the center and 100 as the full width, so it lines up with the thumb
        // when max is 100; width 400 and progress 75 give a segment from 200 to 300.
        if (getProgress() > 50) {

            trackRect.set(
                    getWidth() / 2,
                    getHeight() / 2 - barHeight / 2,
                    (getWidth() / 2) + (getWidth() * (getProgress() - 50) / 100),
                    getHeight() / 2 + barHeight / 2);

            // The theme-aware getColor overload exists from API 23; older levels use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                trackPaint.setColor(getResources().getColor(R.color.indigo, null));
            else
                trackPaint.setColor(getResources().getColor(R.color.indigo));

            canvas.drawRect(trackRect, trackPaint);

        }

        // Mirror case: progress 20 on width 400 spans from 400/2 - 400*30/100 = 80 up to 200.
        if (getProgress() < 50) {

            trackRect.set(
                    (getWidth() / 2) - (getWidth() * (50 - getProgress()) / 100),
                    getHeight() / 2 - barHeight / 2,
                    getWidth() / 2,
                    getHeight() / 2 + barHeight / 2);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                trackPaint.setColor(getResources().getColor(R.color.indigo, null));
            else
                trackPaint.setColor(getResources().getColor(R.color.indigo));

            canvas.drawRect(trackRect, trackPaint);

        }

        // Called last so the thumb and the stock drawing sit above the custom track.
        super.onDraw(canvas);

    }
}
