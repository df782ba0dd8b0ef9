/*
 * Glide target of the effects screen. Unlike the edit hub's target, it keeps SimpleTarget's
 * inherited failure handling.
 */
package photo.effects;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telsara.photoeditor.photoeffects.PhotoEffectsEditActivity;

/**
 * Hands the picture Glide loaded to the effects screen.
 */
public final class BitmapLoadTarget extends SimpleTarget<Bitmap> {
    public final PhotoEffectsEditActivity activity;

    public BitmapLoadTarget(PhotoEffectsEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        // The bitmap goes to the activity unchanged, and the animation argument is ignored.
        activity.showBitmap(bitmap);
    }
}
