/*
 * One of five slot listeners that differ only in the slot layout and the request code; each slot
 * has its own code, from 251 to 255.
 */
package app.collage;

import android.view.View;

import com.telsara.photoeditor.photocollage.CollageEditActivity;

/**
 * Slot 5 of the collage: takes the slot's size as the size to load the picture at, then opens the
 * picker with request code 255. A slot that already holds a picture ignores the tap (undo empties it).
 */
public final class FifthSlotClickListener implements View.OnClickListener {

    public final CollageEditActivity activity;

    public FifthSlotClickListener(CollageEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A filled slot has a child view, so a tap on it does nothing.
        if (activity.collageLayout5.getChildCount() > 0) {
            return;
        }
        // All five listeners write these same two activity fields, so the fields hold the size of
        // the slot tapped last; before layout both read as 0.
        activity.targetWidth = activity.collageLayout5.getWidth();
        activity.targetHeight = activity.collageLayout5.getHeight();
        CollageEditActivity.openImagePicker(activity, 255);
    }
}
