package app.torlelin.listeners;

import android.graphics.Bitmap;

/**
 * The "draw" and "text" flows' pictures.
 */
public final class ContainerHelpers {
    public static Bitmap drawBitmap;
    public static Bitmap textBitmap;
}
