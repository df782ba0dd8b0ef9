package photo.frames;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Static state shared across activities. Index 0 of bitmaps serves as the default frame.
 */
public final class FrameCache {
    public static int frameWidth;
    public static int frameHeight;
    public static Bitmap frameBitmap;

    public static ArrayList<Bitmap> bitmaps = new ArrayList<>();
    public static Bitmap previewBitmap = null;
}
