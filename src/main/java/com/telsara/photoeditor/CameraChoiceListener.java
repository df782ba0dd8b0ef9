/*
 * Handles the camera button of the picture source dialog. It dismisses the dialog and hands the
 * unchanged feature tag to MainActivity.launchCamera, which decides what the photo is used for.
 */
package com.telsara.photoeditor;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * The camera choice of the picture source dialog: closes it and takes a photo for the feature
 * the tag names (0 edit, 1 adjust, 2 mash-up).
 */
final class CameraChoiceListener implements View.OnClickListener {

    private final MainActivity activity;
    private final AlertDialog dialog;
    private final int tag;

    CameraChoiceListener(MainActivity activity, AlertDialog dialog, int tag) {
        this.activity = activity;
        this.dialog = dialog;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.launchCamera(tag);
    }
}
