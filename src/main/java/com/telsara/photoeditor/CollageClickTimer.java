/*
 * Waits out a countdown and then opens PhotoCollageSelectActivity from MainActivity. The ticks are
 * ignored, so only the total delay passed to the constructor matters.
 */
package com.telsara.photoeditor;

import android.os.CountDownTimer;

/**
 * The collage button: opens the collage style grid, which picks its own pictures. The short delay lets the button's ripple play before the screen changes.
 */
final class CollageClickTimer extends CountDownTimer {

    private final MainActivity activity;

    CollageClickTimer(MainActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Fires once for each started timer; no picture is picked here, because the collage screen
        // gathers its own.
        activity.startActivity(new android.content.Intent(activity, com.telsara.photoeditor.photocollage.PhotoCollageSelectActivity.class));
    }
}
