package photo.frames;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telsara.photoeditor.photoframes.FrameEditActivity;

import java.util.ArrayList;

public final class FrameEditTarget extends SimpleTarget {

    public final FrameEditActivity activity;

    public FrameEditTarget(FrameEditActivity activity, int w, int h) {
        super(w, h);
        this.activity = activity;
    }

    @Override
    public final void onResourceReady(Object resource, GlideAnimation glideAnimation) {
        activity.frameBitmap = (Bitmap) resource;
        // Scales to screenWidth wide and keeps the frame's aspect. For example, a 1080-wide
        // screen and a 3:4 frame give a 1080x1440 bitmap.
        activity.frameBitmap = Bitmap.createScaledBitmap(activity.frameBitmap, activity.screenWidth, activity.screenWidth * activity.frameBitmap.getHeight() / activity.frameBitmap.getWidth(), false);

        try {
            ArrayList<Bitmap> photos = FrameCache.bitmaps;
            Bitmap frame = activity.frameBitmap;
            // Uses the latest cropped photo, scaled to the frame. If the cache is empty this throws,
            // and the catch below skips both the frame and the hint.
            Bitmap photo = Bitmap.createScaledBitmap(photos.get(photos.size() - 1), frame.getWidth(), frame.getHeight(), false);
            activity.addFrame(frame, photo);

            // The hint shows only when the "show_dialog" preference is true, which is the default,
            // and only once per activity.
            if (activity.prefs.getBoolean("show_dialog", true)) {
                if (activity.showDragZoomHint) {
                    activity.showPositionHint();
                    activity.showDragZoomHint = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
