/*
 * Tests the newer collage flow. openStyle clicks a style on the select screen and builds the edit
 * screen from the intent that click started. fill taps a slot, answers its picker and waits until
 * the slot gains a child, because the picture arrives after the call returns. touch builds
 * multi-pointer events for a slot's ScalableImageView. The tests check which menu items show, the
 * order in which undo empties slots, how a picture is scaled into its slot, and how panning
 * survives a lifted finger.
 */
package com.telsara.photoeditor.photocollage;

import static com.telsara.photoeditor.MainLooper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.telsara.photoeditor.R;
import com.telsara.photoeditor.photoframes.FramesJobTest;
import com.telsara.photoeditor.photointermediate.PhotoIntermediateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import app.editor.ScalableImageView;
import collage.CollageState;

/** Pick a style, fill each slot from its picker, undo, accept. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageJobTest {

    /**
     * Writes a 120x80 PNG of one colour into the cache directory and returns its file URI, so the
     * editor decodes a real file. Each test picks a colour it can find in the result, and a file
     * with the same name is overwritten.
     */
    public static Uri photo(android.content.Context a, String name, int color) throws Exception {
        File f = new File(a.getCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    /** Taps the slot, checks its picker, and answers it with the photo. */
    public static void fill(CollageEditActivity edit, ViewGroup slot, int requestCode, Uri photo) throws Exception {
        int before = slot.getChildCount();
        slot.performClick();
        // The tap must have measured the slot into targetWidth and targetHeight before the picker
        // opens, so both must already be positive.
        assertTrue(edit.targetWidth > 0 && edit.targetHeight > 0);
        ShadowActivity.IntentForResult picker = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(requestCode, picker.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        // The answer goes back with the picker's own request code, which is how the activity
        // routes the photo to the slot that asked for it.
        edit.onActivityResult(picker.requestCode, Activity.RESULT_OK, new Intent().setData(photo));
        // The picture lands later than onActivityResult returns, so the helper waits until the
        // slot holds more children than it did before the tap.
        waitFor(() -> slot.getChildCount() > before);
    }

    /** Sends the view an event with these pointer ids at these x, y pairs. */
    static void touch(ScalableImageView view, int action, int[] ids, float... xy) {
        // Builds the event from parallel arrays: ids[i] is a pointer id, and xy[2i] and xy[2i+1]
        // are its position. xy must therefore hold twice as many values as ids.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = ids[i];
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The event goes straight to onTouch rather than through dispatch, so no hit testing takes
        // place; its down and event times are both 0.
        view.onTouch(view, MotionEvent.obtain(0, 0, action, ids.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    static CollageEditActivity openStyle(int position) {
        CollageSelectActivity select = Robolectric.buildActivity(CollageSelectActivity.class).setup().get();
        // Clicking the given grid position makes the select screen start the edit screen. That
        // started intent is then used to build the edit screen.
        FramesJobTest.click(select, select.collageList, position);
        Intent toEdit = shadowOf(select).getNextStartedActivity();
        CollageEditActivity edit = Robolectric.buildActivity(CollageEditActivity.class, toEdit).setup().get();
        FramesJobTest.layout(edit);
        return edit;
    }

    @Test
    public void slotsAreFilledAndTheCollageAccepted() throws Exception {
        CollageEditActivity edit = openStyle(1);
        assertEquals(R.layout.view_collage_style_2, edit.selectedLayoutId);
        assertEquals(2, edit.viewCount);

        fill(edit, edit.collageLayout1, 251, photo(edit, "red.png", Color.RED));
        // Accept stays hidden until every slot counted by viewCount is filled.
        assertFalse(edit.acceptItem.isVisible());
        fill(edit, edit.collageLayout2, 252, photo(edit, "blue.png", Color.BLUE));
        assertTrue(edit.acceptItem.isVisible());

        FramesJobTest.layout(edit);
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_accept));
        Bitmap collage = CollageState.bitmap;
        assertNotNull(collage);
        // Sampling at a quarter and at three quarters of the width, at mid-height, tests the left
        // and right slots of this two-slot style.
        int left = collage.getPixel(collage.getWidth() / 4, collage.getHeight() / 2);
        int right = collage.getPixel(collage.getWidth() * 3 / 4, collage.getHeight() / 2);
        assertTrue(Color.red(left) > 200 && Color.blue(left) < 50);
        assertTrue(Color.blue(right) > 200 && Color.red(right) < 50);
        Intent toIntermediate = shadowOf(edit).getNextStartedActivity();
        assertEquals(PhotoIntermediateActivity.class.getName(), toIntermediate.getComponent().getClassName());
        assertTrue(toIntermediate.getBooleanExtra("is_collage", false));
    }

    /** Undo empties the slot filled last; the slot can then be filled again. */
    @Test
    public void undoEmptiesTheLastFilledSlot() throws Exception {
        // The slots are filled out of order (3, then 1, then 2), so the undos show that the order
        // follows filling, not position.
        CollageEditActivity edit = openStyle(3);
        assertEquals(3, edit.viewCount);
        fill(edit, edit.collageLayout3, 253, photo(edit, "a.png", Color.RED));
        fill(edit, edit.collageLayout1, 251, photo(edit, "b.png", Color.GREEN));
        fill(edit, edit.collageLayout2, 252, photo(edit, "d.png", Color.YELLOW));
        assertTrue(edit.acceptItem.isVisible());

        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_undo));
        assertEquals(0, edit.collageLayout2.getChildCount());
        assertFalse(edit.acceptItem.isVisible());

        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_undo));
        assertEquals(0, edit.collageLayout1.getChildCount());
        assertEquals(1, edit.collageLayout3.getChildCount());
        // Undo stays visible while any slot still holds a picture, and hides once the last one is
        // emptied.
        assertTrue(edit.undoItem.isVisible());

        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_undo));
        assertEquals(0, edit.collageLayout3.getChildCount());
        assertFalse(edit.undoItem.isVisible());
        assertFalse(edit.acceptItem.isVisible());

        fill(edit, edit.collageLayout3, 253, photo(edit, "c.png", Color.BLUE));
        assertEquals(1, edit.filledSlots.size());
    }

    /** A picture of a wider shape than its slot fits the slot's width, not its height. */
    @Test
    public void aWidePictureFitsItsSlot() throws Exception {
        CollageEditActivity edit = openStyle(0);
        fill(edit, edit.collageLayout1, 251, photo(edit, "wide.png", Color.RED));
        // The scaled width may exceed the slot's width by at most half a pixel for rounding.
        // Fitting by height would scale this wide picture past that width.
        assertTrue(edit.collageView1.scale * edit.collageView1.bitmapWidth <= edit.targetWidth + 0.5f);
    }

    /** The picture keeps following the finger left when the first of two fingers lifts. */
    @Test
    public void thePanGoesOnWhenTheFirstOfTwoFingersLifts() throws Exception {
        CollageEditActivity edit = openStyle(0);
        fill(edit, edit.collageLayout1, 251, photo(edit, "pan.png", Color.RED));
        ScalableImageView view = edit.collageView1;
        float x = view.translation.x;
        touch(view, MotionEvent.ACTION_DOWN, new int[]{0}, 10, 10);
        // The pointer index sits in bits 8 and up of the action, so this marks index 1 as going
        // down. The plain POINTER_UP that follows carries index 0, which lifts pointer id 0.
        touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), new int[]{0, 1}, 10, 10, 50, 50);
        touch(view, MotionEvent.ACTION_POINTER_UP, new int[]{0, 1}, 10, 10, 50, 50);
        // Only pointer id 1 remains. The first move at its old position must not shift the
        // picture, and the second moves it 10 to the right, so the translation ends exactly 10
        // past where it started.
        touch(view, MotionEvent.ACTION_MOVE, new int[]{1}, 50, 50);
        touch(view, MotionEvent.ACTION_MOVE, new int[]{1}, 60, 50);
        assertEquals(x + 10, view.translation.x, 0.01f);
    }
}
