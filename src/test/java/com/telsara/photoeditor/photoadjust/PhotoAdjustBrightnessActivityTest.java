/*
 * Tests the adjust screens through the shared static EditState.bitmap. Each test puts a small grey
 * picture there before building the activity, then moves its seek bar. It checks the amount field,
 * the filtered editedBitmap, and what is left in EditState after accept or close. Native graphics
 * mode makes the pixel values come from real drawing.
 */
package com.telsara.photoeditor.photoadjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.telsara.photoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import edit.EditState;

/**
 * The old adjust screens filter the edit picture through jhlabs and hand it back on accept.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoAdjustBrightnessActivityTest {

    /**
     * An 8x6 picture of a single grey level, so any pixel shows the filter's effect. Reading red
     * is enough because all three channels are equal.
     */
    private static Bitmap grey(int value) {
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(value, value, value));
        return bitmap;
    }

    @Test
    public void brightnessGoesBackToTheCallerOnAccept() {
        EditState.bitmap = grey(100);
        PhotoAdjustBrightnessActivity activity = Robolectric.buildActivity(PhotoAdjustBrightnessActivity.class).setup().get();

        // Full right doubles the brightness: grey 100 becomes 200.
        activity.seekBar.setProgress(100);
        assertEquals(2f, activity.amount, 0.001f);
        assertEquals(200, Color.red(activity.editedBitmap.getPixel(3, 3)), 1);

        activity.findViewById(R.id.iv_accept_edit).performClick();

        // Accept must hand back the filtered bitmap object itself, not the input, and finish with
        // OK.
        assertSame(activity.editedBitmap, EditState.bitmap);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closeLeavesThePictureAsItWas() {
        Bitmap original = grey(100);
        EditState.bitmap = original;
        PhotoAdjustContrastActivity activity = Robolectric.buildActivity(PhotoAdjustContrastActivity.class).setup().get();

        activity.seekBar.setProgress(80);
        activity.findViewById(R.id.iv_close_category).performClick();

        // Close must leave the very same input object in EditState and report cancel, even though
        // the bar was moved.
        assertSame(original, EditState.bitmap);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theMiddleOfTheBarIsTheStartingAmount() {
        EditState.bitmap = grey(100);
        PhotoAdjustExposureActivity exposure = Robolectric.buildActivity(PhotoAdjustExposureActivity.class).setup().get();
        // No filtered picture exists until the bar has moved.
        assertNull(exposure.editedBitmap);
        // Going to 49 first makes the move to 50 a real change. Setting the same progress again
        // does not notify the listener, so the middle position is reported even if the bar already
        // sits there.
        exposure.seekBar.setProgress(49);
        exposure.seekBar.setProgress(50);
        // Exposure's middle maps to an amount of 2, while brightness's middle keeps the picture
        // unchanged. The screens therefore map bar positions differently.
        assertEquals(2f, exposure.amount, 0.001f);

        EditState.bitmap = grey(100);
        PhotoAdjustBrightnessActivity brightness = Robolectric.buildActivity(PhotoAdjustBrightnessActivity.class).setup().get();
        brightness.seekBar.setProgress(49);
        brightness.seekBar.setProgress(50);
        // Brightness 1 keeps the picture.
        assertEquals(100, Color.red(brightness.editedBitmap.getPixel(0, 0)), 1);
    }
}
