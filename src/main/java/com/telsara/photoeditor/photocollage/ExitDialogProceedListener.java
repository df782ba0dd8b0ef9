/*
 * Dismisses the exit dialog and then finishes the collage editor activity. Nothing is saved here,
 * so whatever the cells hold is dropped.
 */
package com.telsara.photoeditor.photocollage;

import android.content.DialogInterface;

/**
 * "Proceed" of the old collage editor's exit dialog: the unsaved collage is left.
 */
final class ExitDialogProceedListener implements DialogInterface.OnClickListener {

    private final PhotoCollageEditActivity activity;

    ExitDialogProceedListener(PhotoCollageEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
