/*
 * Checks FrameCatalog's data and the crop request built from it. The catalog test decodes every
 * frame image and compares its size with its declared ratio, so a frame with a wrong ratio or a
 * missing name fails here. The crop test starts the frame screen from the intermediate screen with
 * a current picture already set: a tap goes straight to uCrop at that frame's ratio with the
 * picture written to an input file, and the cropped result comes back through FrameCache.
 */
package com.telsara.photoeditor.photoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import holders.DefaultBitmapHolder;
import photo.frames.FrameCache;
import photo.frames.FrameCatalog;

/**
 * Native graphics mode gives decoded frame art and cropped bitmaps their real pixel sizes, which
 * the ratio checks rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MediaStoreDecodeShadow.class)
public class FramesRulesTest {

    /**
     * The eight per-category arrays are gathered so index k reaches the frames, names and ratios
     * of category k together.
     */
    static final int[][] FRAMES = {FrameCatalog.CATEGORY_0_FRAME_IDS, FrameCatalog.CATEGORY_1_FRAME_IDS, FrameCatalog.CATEGORY_2_FRAME_IDS, FrameCatalog.CATEGORY_3_FRAME_IDS,
            FrameCatalog.CATEGORY_4_FRAME_IDS, FrameCatalog.CATEGORY_5_FRAME_IDS, FrameCatalog.CATEGORY_6_FRAME_IDS, FrameCatalog.CATEGORY_7_FRAME_IDS};
    static final int[][] NAMES = {FrameCatalog.CATEGORY_0_NAME_IDS, FrameCatalog.CATEGORY_1_NAME_IDS, FrameCatalog.CATEGORY_2_NAME_IDS, FrameCatalog.CATEGORY_3_NAME_IDS,
            FrameCatalog.CATEGORY_4_NAME_IDS, FrameCatalog.CATEGORY_5_NAME_IDS, FrameCatalog.CATEGORY_6_NAME_IDS, FrameCatalog.CATEGORY_7_NAME_IDS};
    /**
     * Each ratio entry is an {x, y} pair, read as [0] and [1] below.
     */
    static final int[][][] RATIOS = {FrameCatalog.CATEGORY_0_ASPECT_RATIOS, FrameCatalog.CATEGORY_1_ASPECT_RATIOS, FrameCatalog.CATEGORY_2_ASPECT_RATIOS, FrameCatalog.CATEGORY_3_ASPECT_RATIOS,
            FrameCatalog.CATEGORY_4_ASPECT_RATIOS, FrameCatalog.CATEGORY_5_ASPECT_RATIOS, FrameCatalog.CATEGORY_6_ASPECT_RATIOS, FrameCatalog.CATEGORY_7_ASPECT_RATIOS};

    /** Each category's frames, names and ratios have one length; each frame's art has its ratio. */
    @Test
    public void catalogLengthsAgreePerCategory() {
        // The cover and name arrays must also number eight, matching the loop over categories 0 to
        // 7.
        assertEquals(8, FrameCatalog.categoryCoverIds.length);
        assertEquals(8, FrameCatalog.categoryNameIds.length);
        for (int k = 0; k < 8; k++) {
            assertTrue(FRAMES[k].length > 0);
            assertEquals("category " + k, FRAMES[k].length, NAMES[k].length);
            assertEquals("category " + k, FRAMES[k].length, RATIOS[k].length);
            for (int n = 0; n < FRAMES[k].length; n++) {
                Bitmap frame = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), FRAMES[k][n]);
                assertNotNull(frame);
                // The tolerance is the larger ratio term: for a 3:4 frame, 300 × 400 gives 300 × 4
                // − 400 × 3 = 0, and 301 × 400 gives 4, still allowed.
                assertTrue("frame " + k + "/" + n, Math.abs(frame.getWidth() * RATIOS[k][n][1] - frame.getHeight() * RATIOS[k][n][0]) <= Math.max(RATIOS[k][n][0], RATIOS[k][n][1]));
            }
        }
    }

    /** From the intermediate screen: the current picture is cropped at the frame's x:y and stays current. */
    @Test
    public void cropIsRequestedAtTheFrameAspect() {
        // A 160 × 90 picture is wider than 2:3, so the crop has to change its shape.
        Bitmap current = Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888);
        current.eraseColor(Color.BLUE);
        DefaultBitmapHolder.bitmap = current;
        // Category 3 is set before the frame screen is built, and the frameResId check below shows
        // the list came from it.
        FrameCache.categoryIndex = 3;
        // is_frames marks the start from the intermediate screen: the tap skips the picker and
        // crops the current picture.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FrameSelectActivity.class).putExtra("is_frames", true);
        FrameSelectActivity select = Robolectric.buildActivity(FrameSelectActivity.class, start).setup().get();
        FramesJobTest.click(select, select.frameList, 1);

        ShadowActivity.IntentForResult crop = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(2f, crop.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0f);
        assertEquals(3f, crop.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0f);
        // The current picture was written to a file before the crop request, so the input Uri
        // points at real data.
        assertTrue(new File(((Uri) crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI)).getPath()).length() > 0);
        // The tapped position 1 maps straight to index 1 of category 3.
        assertEquals(FrameCatalog.CATEGORY_3_FRAME_IDS[1], FrameCache.frameResId);

        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        cropper.cropAndSaveImage();
        // The result goes back exactly as uCrop set it, so the select screen handles a real crop
        // result.
        select.onActivityResult(crop.requestCode, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        Bitmap cropped = FrameCache.croppedBitmap;
        // Within 3 for the 2:3 ratio: width 60 allows heights 89 to 91.
        assertTrue(Math.abs(cropped.getWidth() * 3 - cropped.getHeight() * 2) <= 3);
        // The crop leaves DefaultBitmapHolder on the same object; the cropped picture is read from
        // FrameCache.
        assertSame(current, DefaultBitmapHolder.bitmap);
        Intent toEdit = shadowOf(select).getNextStartedActivity();
        // is_frames is passed on to the edit screen.
        assertTrue(toEdit.getBooleanExtra("is_frames", false));
    }
}
