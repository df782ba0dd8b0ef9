/*
 * Formats the current clock time as a text stamp, and holds one shared picture in a static field.
 */
package common;

import android.graphics.Bitmap;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps for the names of the files the app writes, and the "sticker" flow's picture.
 */
public final class TimestampHelper {
    /**
     * Static, so it stays set until it is overwritten; nothing in this class clears it.
     */
    public static Bitmap stickerBitmap;

    /** A new stamp on each call: the date to the second, then the milliseconds. */
    public static String now() {
        long millis = System.currentTimeMillis();
        // The milliseconds are not zero-padded, so 12:00:00.007 gives 12_00_00_7 at the end.
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
        return new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.ENGLISH).format(new Date(millis)) + "_" + millis % 1000;
    }
}
