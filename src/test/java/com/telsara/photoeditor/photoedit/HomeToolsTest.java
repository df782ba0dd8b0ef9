/*
 * Starts each single tool from Home with a picked 3x2 photo, checks the tool's picture after each
 * control, and follows accept into the edit hub. Home takes the picker result under request codes
 * 902 to 905, decodes the file off the main thread, and starts the tool with a per-tool flag;
 * pickFor waits for that start. On accept the tool writes its result to EditState.bitmap, starts
 * the hub with its own flag and finishes. acceptIntoHub then checks that the hub shows that same
 * bitmap.
 */
package com.telsara.photoeditor.photoedit;

import static com.telsara.photoeditor.photoedit.EditPictures.marked;
import static com.telsara.photoeditor.photoedit.EditPictures.png;
import static com.telsara.photoeditor.photoedit.EditPictures.redAt;
import static com.telsara.photoeditor.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.telsara.photoeditor.R;
import com.telsara.photoeditor.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import edit.EditState;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;

/**
 * Rotate (902), flip (903), brightness / contrast (904 / 905) from Home: the tool, then
 * the hub with its result. The picture is 3x2 with a red pixel at the top left, so the red pixel's
 * place shows each turn and mirror.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeToolsTest {

    private HomeActivity home;
    private Uri picked;

    @Before
    public void openHome() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The photo is written once per test, before any request code is fed to Home.
        picked = png(home.getCacheDir(), "picked.png", marked(3, 2));
    }

    /** Home decodes the picked photo, then starts the tool; the tool screen as Home starts it. */
    private <T extends Activity> T pickFor(int requestCode, Class<T> tool, String flag) throws Exception {
        // Feeds the picker result as if it came back from the system; Home starts nothing until
        // its background decode completes.
        home.onActivityResult(requestCode, Activity.RESULT_OK, new Intent().setData(picked));
        // A one-element array lets the lambda store the intent it found, since a lambda may only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        // Each poll takes the next started intent, so the first non-null one is the one kept and
        // checked.
        waitFor(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(tool.getName(), started[0].getComponent().getClassName());
        assertTrue(started[0].getBooleanExtra(flag, false));
        return Robolectric.buildActivity(tool, started[0]).setup().get();
    }

    /** Accepts on the tool, which starts the hub with the given flag; the hub shows the result. */
    private void acceptIntoHub(Activity tool, String flag) {
        shadowOf(tool).clickMenuItem(R.id.action_accept);
        Intent toHub = shadowOf(tool).getNextStartedActivity();
        assertEquals(PhotoEditParentActivity.class.getName(), toHub.getComponent().getClassName());
        assertTrue(toHub.getBooleanExtra(flag, false));
        assertTrue(tool.isFinishing());
        // Read before the hub is built, so the checks below prove the hub shows this object rather
        // than a new decode.
        android.graphics.Bitmap result = EditState.bitmap;
        PhotoEditParentActivity hub = Robolectric.buildActivity(PhotoEditParentActivity.class, toHub).setup().get();
        assertSame(result, hub.originalBitmap);
        assertSame(result, ((android.graphics.drawable.BitmapDrawable) hub.pictureView.getDrawable()).getBitmap());
    }

    @Test
    public void rotateTurnsAddUp() throws Exception {
        PhotoEditRotateActivity rotate = pickFor(902, PhotoEditRotateActivity.class, "is_home_edit_rotate");
        // Turning the 3x2 picture left 90 gives 2x3 and moves the red pixel from 0,0 to 0,2.
        rotate.findViewById(R.id.ll_rotate_left_90).performClick();
        assertEquals("2x3", rotate.bitmap.getWidth() + "x" + rotate.bitmap.getHeight());
        assertEquals("0,2", redAt(rotate.bitmap));
        // Turns act on the current picture, not on the source: 180 in the 2x3 picture maps 0,2 to
        // 1,0.
        rotate.findViewById(R.id.ll_rotate_right_180).performClick();
        assertEquals("1,0", redAt(rotate.bitmap));
        // Right 90 turns 2x3 back to 3x2 and moves 1,0 to 2,1; the last 180 takes 2,1 back to 0,0,
        // so the four turns add up to none.
        rotate.findViewById(R.id.ll_rotate_right_90).performClick();
        assertEquals("3x2 2,1", rotate.bitmap.getWidth() + "x" + rotate.bitmap.getHeight() + " " + redAt(rotate.bitmap));
        rotate.findViewById(R.id.ll_rotate_left_180).performClick();
        assertEquals("3x2 0,0", rotate.bitmap.getWidth() + "x" + rotate.bitmap.getHeight() + " " + redAt(rotate.bitmap));
        acceptIntoHub(rotate, "is_rotate_home");
    }

    @Test
    public void flipsMirrorAndAddUp() throws Exception {
        PhotoEditFlipActivity flip = pickFor(903, PhotoEditFlipActivity.class, "is_home_edit_flip");
        // A horizontal flip of 3x2 moves 0,0 to 2,0; the vertical flip then moves it to 2,1 and
        // keeps the size.
        flip.findViewById(R.id.ll_flip_horizontal).performClick();
        assertEquals("2,0", redAt(flip.flippedBitmap));
        flip.findViewById(R.id.ll_flip_vertical).performClick();
        assertEquals("3x2 2,1", flip.flippedBitmap.getWidth() + "x" + flip.flippedBitmap.getHeight() + " " + redAt(flip.flippedBitmap));
        acceptIntoHub(flip, "is_flip_home");
    }

    @Test
    public void brightnessAndContrastGoToTheHub() throws Exception {
        PhotoCommonEditActivity brightness = pickFor(904, PhotoCommonEditActivity.class, "is_home_edit_brightness");
        // Brightness already holds a filtered picture after setup, so accept works without
        // touching the seek bar.
        assertTrue(brightness.filter instanceof GPUImageBrightnessFilter);
        assertNotNull(brightness.filteredBitmap);
        acceptIntoHub(brightness, "is_brightness_home");

        // A second pick on the same Home, with code 905, opens the common edit screen with a
        // contrast filter instead.
        PhotoCommonEditActivity contrast = pickFor(905, PhotoCommonEditActivity.class, "is_home_edit_contrast");
        assertTrue(contrast.filter instanceof GPUImageContrastFilter);
        // The contrast is moved to 30 before accept; the hub is only checked to show what the tool
        // left in EditState.bitmap.
        contrast.seekBar.setProgress(30);
        acceptIntoHub(contrast, "is_contrast_home");
    }
}
