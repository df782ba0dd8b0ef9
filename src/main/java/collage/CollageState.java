/*
 * Holds the finished collage bitmap in one static field, so any screen can read it after the
 * collage flow ends.
 */
package collage;

import android.graphics.Bitmap;

/**
 * The "collage" flow's picture: the finished collage.
 */
public final class CollageState {
    public static Bitmap bitmap;
}
