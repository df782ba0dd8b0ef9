/*
 * Waits out a countdown and then starts AboutActivity from MainActivity; the ticks do nothing, so
 * only the total delay given to the constructor matters.
 */
package com.telsara.photoeditor;

import android.os.CountDownTimer;

/**
 * The about button of the drawer header: opens About. The short delay lets the button's ripple play before the screen changes.
 */
final class AboutClickTimer extends CountDownTimer {

    private final MainActivity activity;

    AboutClickTimer(MainActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Runs once when the countdown ends, which happens only after start() has been called on
        // the timer.
        activity.startActivity(new android.content.Intent(activity, com.telsara.photoeditor.about.AboutActivity.class));
    }
}
