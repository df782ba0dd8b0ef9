/*
 * Dismisses the exit dialog and does nothing else, so the collage editor stays open with its cells
 * and undo history as they were.
 */
package com.telsara.photoeditor.photocollage;

import android.content.DialogInterface;

/**
 * "Cancel" of the old collage editor's exit dialog: the session goes on.
 */
final class ExitDialogCancelListener implements DialogInterface.OnClickListener {

    private final PhotoCollageEditActivity activity;

    ExitDialogCancelListener(PhotoCollageEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
