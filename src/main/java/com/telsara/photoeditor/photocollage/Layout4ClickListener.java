/*
 * Records collage cell 4's current size in the activity and then opens the document picker for
 * JPEG and PNG images. The load of the picked picture uses that size as its target.
 */
package com.telsara.photoeditor.photocollage;

import android.content.Intent;
import android.view.View;

/**
 * Cell 4 of the old collage editor: the picture is loaded at the cell's size, and the picker
 * opens with request code 254. A cell that already holds a picture ignores the tap (undo empties it).
 */
final class Layout4ClickListener implements View.OnClickListener {

    private final PhotoCollageEditActivity activity;

    Layout4ClickListener(PhotoCollageEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any child view in the layout means the cell already holds a picture.
        if (activity.collageLayout4.getChildCount() > 0) {
            return;
        }
        // These fields are shared with the other cells, so they hold the size of the cell tapped
        // most recently.
        activity.targetWidth = activity.collageLayout4.getWidth();
        activity.targetHeight = activity.collageLayout4.getHeight();
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/jpg", "image/png"});
        activity.startActivityForResult(intent, 254);
    }
}
