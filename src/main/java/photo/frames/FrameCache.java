package photo.frames;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Static state shared across activities. bitmaps holds the cropped photos; the last one goes under the frame.
 */
public final class FrameCache {
    public static int categoryIndex;
    public static int frameResId;
    public static Bitmap croppedBitmap;

    public static ArrayList<Bitmap> bitmaps = new ArrayList<>();
    public static Bitmap previewBitmap = null;
}
