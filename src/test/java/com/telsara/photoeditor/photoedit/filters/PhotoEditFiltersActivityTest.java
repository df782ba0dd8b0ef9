/*
 * Tests the older filters screen and its pixel filter code. The screen reads its picture from
 * EditState.bitmap and keeps accept hidden until a filter result exists. On accept it puts that
 * result back in EditState.bitmap and finishes with RESULT_OK. FilterTask's static methods work on
 * ARGB int arrays and are tested directly, without the screen.
 */
package com.telsara.photoeditor.photoedit.filters;

import static com.telsara.photoeditor.MainLooper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.telsara.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

import edit.EditState;

/**
 * The old filters screen runs the chosen filter off the main thread and hands the result back
 * on accept; the 18 codes each change a picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditFiltersActivityTest {

    /** A small picture with a gradient and some edges, so that every filter has something to do. */
    private static int[] picture(int width, int height) {
        // Pixels are stored row by row, at index y times width plus x.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // A little noise, which the smoothing filter takes out.
                int r = x * 200 / (width - 1) + (x * 7 + y * 13) % 5;
                // Green rises from 0 on the top row to 255 on the bottom row.
                int g = y * 255 / (height - 1);
                // Blue is 20 or 220 in a checkerboard of 4x4 blocks, which gives the picture its
                // edges.
                int b = ((x / 4 + y / 4) % 2) * 200 + 20;
                pixels[y * width + x] = Color.argb(255, r, g, b);
            }
        }
        return pixels;
    }

    @Test
    public void invertIsShownThenAccepted() throws Exception {
        Bitmap source = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.rgb(10, 100, 200));
        EditState.bitmap = source;
        PhotoEditFiltersActivity activity = Robolectric.buildActivity(PhotoEditFiltersActivity.class).setup().get();
        // Idling runs the work that setup posted, so the menu exists and accept can be checked as
        // hidden.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.acceptMenuItem);
        assertFalse(activity.acceptMenuItem.isVisible());

        activity.findViewById(R.id.ll_invert).performClick();
        // The filter runs off the main thread, so this polls until result is set.
        waitFor(() -> activity.result != null);

        assertNotNull(activity.result);
        // Invert takes each channel from 255: 10,100,200 becomes 245,155,55.
        assertEquals(Color.rgb(245, 155, 55), activity.result.getPixel(4, 4));
        assertTrue(activity.acceptMenuItem.isVisible());

        shadowOf(activity).clickMenuItem(R.id.action_accept);

        // Accept hands back the same object, not a copy.
        assertSame(activity.result, EditState.bitmap);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void everyCodeChangesThePicture() {
        int[] pixels = picture(24, 24);
        // Codes 0 to 17 are the 18 filters. Each code gets a clone, so a filter that writes into
        // its input changes neither the next code's picture nor the comparison.
        for (int code = 0; code <= 17; code++) {
            int[] out = FilterTask.filter(code, pixels.clone(), 24, 24);
            assertEquals("code " + code, pixels.length, out.length);
            // Only that the picture changed is checked, not how it changed.
            assertFalse("code " + code + " left the picture as it was", Arrays.equals(pixels, out));
        }
    }

    @Test
    public void blackDarkensOnlyTheDarkPixels() {
        int dark = Color.rgb(40, 40, 40);
        int light = Color.rgb(200, 180, 160);
        // Grey 40 goes to black, while 200,180,160 is left as it was.
        int[] out = FilterTask.black(new int[]{dark, light});
        assertEquals(Color.BLACK, out[0]);
        assertEquals(light, out[1]);
    }

    @Test
    public void highlightLiftsBrightPixelsMoreThanDarkOnes() {
        int[] out = FilterTask.highlight(new int[]{Color.BLACK, Color.rgb(128, 128, 128), Color.WHITE});
        assertEquals(Color.BLACK, out[0]);
        // Mid grey 128 comes out at 166, give or take 1, while black and white stay fixed.
        assertEquals(166, Color.red(out[1]), 1);
        assertEquals(Color.WHITE, out[2]);
    }

    @Test
    public void snowIsTheSameForTheSamePicture() {
        int[] pixels = new int[400];
        Arrays.fill(pixels, Color.BLUE);
        // Two runs on the same input match, so snow has no per-call randomness; 400 blue pixels
        // end with between 1 and 39 white flakes.
        int[] first = FilterTask.snow(pixels);
        int[] second = FilterTask.snow(pixels);
        assertTrue(Arrays.equals(first, second));
        int flakes = 0;
        for (int p : first) {
            if (p == Color.WHITE) {
                flakes++;
            }
        }
        assertTrue(flakes > 0 && flakes < 40);
    }
}
