/*
 * Glide target for cell 4. It wraps the loaded picture in a ScalableImageView at the activity's
 * target size, adds that view to the cell and records cell number 4 in the undo history.
 */
package com.telsara.photoeditor.photocollage;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import app.editor.ScalableImageView;

/**
 * Receives the picture picked for cell 4: it goes into the cell as a movable, zoomable view and
 * is recorded for undo.
 */
final class Layout4ImageCallback extends SimpleTarget<Bitmap> {

    private final PhotoCollageEditActivity activity;

    Layout4ImageCallback(PhotoCollageEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        // The target size is read at delivery, so targetWidth and targetHeight must still hold
        // cell 4's size from the tap.
        activity.cellView4 = new ScalableImageView(activity, resource, activity.targetWidth, activity.targetHeight);
        activity.progressDialog.dismiss();
        activity.collageLayout4.addView(activity.cellView4);
        activity.undoHistory.add(4);
        activity.updateMenuState();
    }

    @Override
    public void onLoadFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
        // A failed load only closes the progress dialog; the cell stays childless, so it accepts
        // another tap.
        activity.progressDialog.dismiss();
    }
}
