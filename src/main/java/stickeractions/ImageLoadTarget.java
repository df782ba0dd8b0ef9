/*
 * A Glide target whose two callbacks report back to StickerParentActivity: a bitmap goes to
 * showBasePicture, and a failure goes to progressDialog.
 */
package stickeractions;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telsara.photoeditor.photosticker.StickerParentActivity;

/**
 * Receives the sticker screen's base picture from Glide and shows it. A failed load closes the
 * progress dialog, so the screen does not stay blocked.
 */
public final class ImageLoadTarget extends SimpleTarget<Bitmap> {

    public final StickerParentActivity activity;

    public ImageLoadTarget(StickerParentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        // This path leaves progressDialog alone; only the failure path dismisses it here.
        activity.showBasePicture(resource);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        activity.progressDialog.dismiss();
    }
}
