/*
 * Waits out a countdown, then asks MainActivity to show the picture source dialog with tag 1; the
 * ticks are ignored.
 */
package com.telsara.photoeditor;

import android.os.CountDownTimer;

/**
 * The effects button: asks for the camera or the album (tag 1, the edit hub's adjust tools). The short delay lets the button's ripple play before the screen changes.
 */
final class EffectsClickTimer extends CountDownTimer {

    private final MainActivity activity;

    EffectsClickTimer(MainActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Tag 1 becomes request code 103 if the album is chosen, or goes to launchCamera if the
        // camera is chosen.
        activity.showImageSourceDialog(1);
    }
}
