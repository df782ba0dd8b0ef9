/*
 * Dismisses the drag and zoom hint dialog when its go-back button is pressed. The collage editor
 * stays open, and no preference is changed here.
 */
package com.telsara.photoeditor.photocollage;

import android.content.DialogInterface;

/**
 * "Go back" of the old collage editor's drag and zoom hint.
 */
final class DragZoomHintGoBackListener implements DialogInterface.OnClickListener {

    private final PhotoCollageEditActivity activity;

    DragZoomHintGoBackListener(PhotoCollageEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
