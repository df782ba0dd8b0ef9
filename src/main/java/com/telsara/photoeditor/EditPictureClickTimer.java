/*
 * Waits out a countdown, then asks MainActivity to show the picture source dialog with tag 0; the
 * ticks are ignored.
 */
package com.telsara.photoeditor;

import android.os.CountDownTimer;

/**
 * The edit picture button: asks for the camera or the album (tag 0, the edit hub). The short delay lets the button's ripple play before the screen changes.
 */
final class EditPictureClickTimer extends CountDownTimer {

    private final MainActivity activity;

    EditPictureClickTimer(MainActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Tag 0 becomes request code 101 if the album is chosen, or goes to launchCamera if the
        // camera is chosen.
        activity.showImageSourceDialog(0);
    }
}
