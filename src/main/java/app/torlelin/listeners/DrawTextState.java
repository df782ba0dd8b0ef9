/*
 * Static fields, so one picture of each kind is shared across the whole process.
 */
package app.torlelin.listeners;

import android.graphics.Bitmap;

/**
 * The "draw" and "text" flows' pictures.
 */
public final class DrawTextState {
    public static Bitmap drawBitmap;
    public static Bitmap textBitmap;
}
