/*
 * Waits out a countdown, then asks MainActivity to show the picture source dialog with tag 2; the
 * ticks are ignored.
 */
package com.telsara.photoeditor;

import android.os.CountDownTimer;

/**
 * The mash-up button: asks for the camera or the album (tag 2, the sticker screen). The short delay lets the button's ripple play before the screen changes.
 */
final class MashUpClickTimer extends CountDownTimer {

    private final MainActivity activity;

    MashUpClickTimer(MainActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Tag 2 becomes request code 102 if the album is chosen, or goes to launchCamera if the
        // camera is chosen.
        activity.showImageSourceDialog(2);
    }
}
