/*
 * Dismisses the picture source dialog when its go-back button is pressed, using the dialog passed
 * to the click rather than a stored reference.
 */
package com.telsara.photoeditor;

import android.content.DialogInterface;

/**
 * "Go back" of the picture source dialog: closes it.
 */
final class CancelDialogListener implements DialogInterface.OnClickListener {

    private final MainActivity activity;

    CancelDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
