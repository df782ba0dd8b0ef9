// Stand-in for androidjhlabs' AndroidUtils (com.jabistudio.androidjhlabs.filter.util), which Maven
// Central does not serve: turns a Bitmap into the ARGB pixel array its filters work on.
package com.jabistudio.androidjhlabs.filter.util;

import android.graphics.Bitmap;

public class AndroidUtils {

    private AndroidUtils() {
    }

    /** The bitmap's pixels, row after row, as ARGB ints (width * height of them). */
    public static int[] bitmapToIntArray(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }
}
