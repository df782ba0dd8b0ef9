/*
 * Receives the bitmap that Glide loads and hands it to PhotoTextParentActivity as the base image
 * being edited, with no transition applied.
 */
package ui.listeners;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telsara.photoeditor.phototext.PhotoTextParentActivity;

public final class BitmapLoadTarget extends SimpleTarget<Bitmap> {

    public final PhotoTextParentActivity activity;

    public BitmapLoadTarget(PhotoTextParentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
        // Glide calls this once the bitmap is ready; the GlideAnimation argument is ignored, so
        // the image appears without animation.
        activity.setBaseImage(resource);
    }
}
