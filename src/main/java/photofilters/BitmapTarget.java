/*
 * Receives a finished Glide image load and passes the bitmap to the filter edit screen through
 * onBitmapReady.
 */
package photofilters;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telsara.photoeditor.photofilters.PhotoFilterEditActivity;

public final class BitmapTarget extends SimpleTarget {
    public final PhotoFilterEditActivity activity;

    public BitmapTarget(PhotoFilterEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResourceReady(Object obj, GlideAnimation glideAnimation) {
        // The raw SimpleTarget delivers an Object, so the request must load a Bitmap for this cast
        // to hold.
        activity.onBitmapReady((Bitmap) obj);
    }
}
