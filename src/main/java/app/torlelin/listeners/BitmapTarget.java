/*
 * Glide target that passes each loaded Bitmap straight to the owning activity for display, with no
 * resizing or other handling here.
 */
package app.torlelin.listeners;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telsara.photoeditor.torlelin.TorleLinParentActivity;

public final class BitmapTarget extends SimpleTarget<Bitmap> {

    public final TorleLinParentActivity activity;

    public BitmapTarget(TorleLinParentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        // Runs once Glide has the decoded bitmap, which reaches the activity unchanged.
        activity.displayBitmap(bitmap);
    }
}
