/*
 * Runs one filter in the background. doInBackground reads the shared EditState.bitmap, turns it
 * into an ARGB int array, dispatches the code through filter and rebuilds a bitmap of the same
 * size. onPostExecute, back on the main thread, stores that bitmap as the activity's result, shows
 * it and reveals the accept item. A missing source ends the task with no visible change. Only
 * codes[0] is read, so the caller passes one code to execute.
 */
package com.telsara.photoeditor.photoedit.filters;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;

import com.jabistudio.androidjhlabs.filter.BumpFilter;
import com.jabistudio.androidjhlabs.filter.CrystallizeFilter;
import com.jabistudio.androidjhlabs.filter.DiffuseFilter;
import com.jabistudio.androidjhlabs.filter.EmbossFilter;
import com.jabistudio.androidjhlabs.filter.GrayscaleFilter;
import com.jabistudio.androidjhlabs.filter.InvertFilter;
import com.jabistudio.androidjhlabs.filter.MarbleFilter;
import com.jabistudio.androidjhlabs.filter.MaskFilter;
import com.jabistudio.androidjhlabs.filter.MirrorFilter;
import com.jabistudio.androidjhlabs.filter.OilFilter;
import com.jabistudio.androidjhlabs.filter.SmartBlurFilter;
import com.jabistudio.androidjhlabs.filter.SmearFilter;
import com.jabistudio.androidjhlabs.filter.SolarizeFilter;
import com.jabistudio.androidjhlabs.filter.StampFilter;
import com.jabistudio.androidjhlabs.filter.WaterFilter;
import com.jabistudio.androidjhlabs.filter.util.AndroidUtils;

import java.util.Random;

import edit.EditState;

/**
 * Applies one filter of the filters screen to EditState.bitmap off the main thread and shows the
 * result there (kept in the screen's result until accept). The codes are the screen's: 0 gray
 * scale, 1 mask, 2 solarize, 3 smear, 4 invert, 5 oil paint, 6 emboss, 7 reflection, 8 crystal,
 * 9 black, 10 diffuse, 11 snow, 12 highlight, 13 stamp, 14 marble, 15 bump, 16 smooth, 17 water.
 * Black, snow and highlight have no jhlabs filter and are worked out here pixel by pixel.
 */
final class FilterTask extends AsyncTask<Integer, Void, Bitmap> {

    /** Pixels darker than this (0-255 luminance) turn black under the black filter. */
    static final int BLACK_THRESHOLD = 90;
    /** One pixel in this many becomes a snow flake. */
    static final int SNOW_DENSITY = 40;

    private final PhotoEditFiltersActivity activity;

    FilterTask(PhotoEditFiltersActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Bitmap doInBackground(Integer... codes) {
        // The source is read when the background work starts, not when the task is created, so the
        // task filters whatever EditState.bitmap holds at that moment.
        Bitmap source = EditState.bitmap;
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = AndroidUtils.bitmapToIntArray(source);
        int[] out = filter(codes[0], pixels, width, height);
        // The output is built with the source's width and height, so every branch of filter must
        // return an array as long as the input.
        return Bitmap.createBitmap(out, width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A null result means there was no source picture, so the screen keeps its previous result
        // and accept state.
        if (bitmap == null) {
            return;
        }
        activity.result = bitmap;
        activity.pictureView.setImageBitmap(bitmap);
        // If acceptMenuItem is null, only the result and the shown picture change.
        if (activity.acceptMenuItem != null) {
            activity.acceptMenuItem.setVisible(true);
        }
    }

    /**
     * Static and independent of any activity state, so it can run on the background thread. An
     * unknown code returns a copy of the input rather than the input array itself, so the result
     * never shares the source's array.
     */
    static int[] filter(int code, int[] pixels, int width, int height) {
        switch (code) {
            case 0:
                return new GrayscaleFilter().filter(pixels, width, height);
            case 1:
                return new MaskFilter().filter(pixels, width, height);
            case 2:
                return new SolarizeFilter().filter(pixels, width, height);
            case 3:
                return new SmearFilter().filter(pixels, width, height);
            case 4:
                return new InvertFilter().filter(pixels, width, height);
            case 5:
                return new OilFilter().filter(pixels, width, height);
            case 6:
                return new EmbossFilter().filter(pixels, width, height);
            case 7:
                return new MirrorFilter().filter(pixels, width, height);
            case 8:
                return new CrystallizeFilter().filter(pixels, width, height);
            case 9:
                return black(pixels);
            case 10:
                return new DiffuseFilter().filter(pixels, width, height);
            case 11:
                return snow(pixels);
            case 12:
                return highlight(pixels);
            case 13:
                return new StampFilter().filter(pixels, width, height);
            case 14:
                return new MarbleFilter().filter(pixels, width, height);
            case 15:
                return new BumpFilter().filter(pixels, width, height);
            case 16:
                return new SmartBlurFilter().filter(pixels, width, height);
            case 17:
                return new WaterFilter().filter(pixels, width, height);
            default:
                return pixels.clone();
        }
    }

    /** 0-255 luminance of an ARGB pixel. */
    static int luminance(int pixel) {
        // The weights 299, 587 and 114 add up to 1000, so white gives 255 and black gives 0; for
        // example, pure red gives 255 × 299 / 1000 = 76.
        return (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
    }

    /** Dark pixels (under BLACK_THRESHOLD) turn black; the others stay as they are. */
    static int[] black(int[] pixels) {
        // Filling a new array leaves the input pixels untouched.
        int[] out = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Masking with 0xff000000 keeps the alpha and clears the colour. For example, an
            // opaque pixel of luminance 60 becomes opaque black, while luminance 90 is not below
            // the threshold and stays unchanged.
            out[i] = luminance(p) < BLACK_THRESHOLD ? (p & 0xff000000) : p;
        }
        return out;
    }

    /**
     * About one pixel in SNOW_DENSITY turns white, scattered the same way for each picture size
     * (a fixed seed), so one picture always gets the same snow.
     */
    static int[] snow(int[] pixels) {
        int[] out = pixels.clone();
        Random random = new Random(pixels.length);
        for (int i = 0; i < out.length; i++) {
            // nextInt(SNOW_DENSITY) is 0 with a chance of 1 in 40, so a 1000-pixel picture gets
            // about 25 flakes.
            if (random.nextInt(SNOW_DENSITY) == 0) {
                // Sets all three colour bytes to full while leaving the alpha byte as it was.
                out[i] = (out[i] & 0xff000000) | 0x00ffffff;
            }
        }
        return out;
    }

    /**
     * Lifts each channel toward white in proportion to the pixel's own brightness: black stays
     * black, mid grey 128 goes to about 166, and white stays white.
     */
    static int[] highlight(int[] pixels) {
        int[] out = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // lift runs from 0 for black to 0.6 for white. Mid grey 128 gives 128 / 255 × 0.6 ≈
            // 0.301, so each channel becomes 128 + round(127 × 0.301) = 166.
            float lift = luminance(p) / 255f * 0.6f;
            int r = Color.red(p) + Math.round((255 - Color.red(p)) * lift);
            int g = Color.green(p) + Math.round((255 - Color.green(p)) * lift);
            int b = Color.blue(p) + Math.round((255 - Color.blue(p)) * lift);
            // Each channel moves at most 60% of its distance to 255, so it stays within 0-255 and
            // the shifted bytes cannot spill into their neighbours or into alpha.
            out[i] = (p & 0xff000000) | (r << 16) | (g << 8) | b;
        }
        return out;
    }
}
