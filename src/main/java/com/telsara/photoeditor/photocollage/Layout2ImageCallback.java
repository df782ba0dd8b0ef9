/*
 * Glide target for cell 2. It wraps the loaded picture in a ScalableImageView at the activity's
 * target size, adds that view to the cell and records cell number 2 in the undo history.
 */
package com.telsara.photoeditor.photocollage;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import app.editor.ScalableImageView;

/**
 * Receives the picture picked for cell 2: it goes into the cell as a movable, zoomable view and
 * is recorded for undo.
 */
final class Layout2ImageCallback extends SimpleTarget<Bitmap> {

    private final PhotoCollageEditActivity activity;

    Layout2ImageCallback(PhotoCollageEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        // The target size is read at delivery, so targetWidth and targetHeight must not have been
        // overwritten by a tap on another cell.
        activity.cellView2 = new ScalableImageView(activity, resource, activity.targetWidth, activity.targetHeight);
        activity.progressDialog.dismiss();
        activity.collageLayout2.addView(activity.cellView2);
        activity.undoHistory.add(2);
        activity.updateMenuState();
    }

    @Override
    public void onLoadFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
        // A failed load only closes the progress dialog; the cell stays childless, so it accepts
        // another tap.
        activity.progressDialog.dismiss();
    }
}
