/*
 * Handles the album button of the picture source dialog. It dismisses the dialog, maps the feature
 * tag to a request code and launches the system document picker, limited to JPEG and PNG images.
 * The picked picture then comes back to MainActivity's activity result under that code.
 */
package com.telsara.photoeditor;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * The album choice of the picture source dialog: closes it and opens the picture picker with the
 * request code that MainActivity routes for the tag (0 edit: 101, 1 adjust: 103, 2 mash-up: 102).
 */
final class AlbumChoiceListener implements View.OnClickListener {

    private final MainActivity activity;
    private final AlertDialog dialog;
    private final int tag;

    AlbumChoiceListener(MainActivity activity, AlertDialog dialog, int tag) {
        this.activity = activity;
        this.dialog = dialog;
        this.tag = tag;
    }

    /** The request code for a tag, or -1 for an unknown tag. */
    static int requestCodeFor(int tag) {
        // For example, tag 1 gives 103 and tag 7 gives -1.
        switch (tag) {
            case 0:
                return 101;
            case 1:
                return 103;
            case 2:
                return 102;
            default:
                return -1;
        }
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        int requestCode = requestCodeFor(tag);
        // An unknown tag still closes the dialog but opens no picker.
        if (requestCode < 0) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/jpg", "image/png"});
        activity.startActivityForResult(intent, requestCode);
    }
}
