/*
 * Robolectric tests of PhotoTextParentActivity in edit mode, on a 200x150 blue bitmap taken from
 * DefaultBitmapHolder. addText drives the add-text dialog through its fields and positive button,
 * then idles the main looper so the result settles. The tests then check the text list and the
 * drawing frame's children, the accepted bitmap in DrawTextState, the order of undo, the rejection
 * of blank or zero-size text, and the confirm dialog shown on back.
 */
package com.telsara.photoeditor.phototext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.telsara.photoeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.torlelin.listeners.DrawTextState;
import holders.DefaultBitmapHolder;

/** Text on a photo handed over by the intermediate screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTextTest {

    private PhotoTextParentActivity activity;

    @Before
    public void openOnABluePhoto() {
        Bitmap photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        DefaultBitmapHolder.bitmap = photo;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoTextParentActivity.class)
                .putExtra("is_edit", true);
        activity = Robolectric.buildActivity(PhotoTextParentActivity.class, intent).setup().get();
        // commit writes synchronously, so the preference is already off before the first addText.
        activity.prefs.edit().putBoolean("show_dialog", false).commit();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the add-text dialog, fills it and presses its positive button. */
    private void addText(String text, int size, int bgSwatch) {
        activity.findViewById(R.id.fab_add_text).performClick();
        // The dialog opened by the click is taken as the latest dialog; its input views are
        // reached through the activity's own fields.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        activity.photoTextEdit.setText(text);
        activity.textSizeSeekBar.setProgress(size);
        // 0 keeps the default background; otherwise the indicator opens the swatches and the given
        // swatch id is clicked inside the dialog.
        if (bgSwatch != 0) {
            activity.bgColorIndicator.performClick();
            dialog.findViewById(bgSwatch).performClick();
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the positive button before the caller's checks.
        idle();
    }

    @Test
    public void typedTextIsPlacedAndAcceptHandsThePictureBack() {
        addText("Hello", 30, R.id.ll_yellow);

        assertEquals(1, activity.textItems.size());
        // The frame holds one base child plus one view per text, so a single text gives 2.
        assertEquals(2, activity.drawingFrame.getChildCount());

        shadowOf(activity).clickMenuItem(R.id.action_accept);

        assertTrue(activity.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("is_text", false));
        Bitmap out = DrawTextState.textBitmap;
        assertNotNull(out);
        // The output keeps the photo's 200x150 size.
        assertEquals(200, out.getWidth());
        assertEquals(150, out.getHeight());
        // the photo stays in the corner, the yellow text box sits in the middle
        assertEquals(Color.BLUE, out.getPixel(1, 1));
        boolean yellow = false;
        // Every pixel is scanned, stopping at the first yellow one; the loose thresholds allow for
        // blending of the yellow background.
        for (int x = 0; x < 200 && !yellow; x++) {
            for (int y = 0; y < 150 && !yellow; y++) {
                int p = out.getPixel(x, y);
                yellow = Color.red(p) > 200 && Color.green(p) > 180 && Color.blue(p) < 100;
            }
        }
        assertTrue(yellow);
    }

    @Test
    public void emptyTextOrSizeZeroAddsNothing() {
        // Three rejected inputs: an empty string, whitespace only, and real text at size 0.
        addText("", 30, 0);
        addText("   ", 30, 0);
        addText("Hi", 0, 0);

        assertEquals(0, activity.textItems.size());
        assertEquals(1, activity.drawingFrame.getChildCount());
    }

    @Test
    public void undoRemovesTheLastText() {
        addText("One", 20, 0);
        addText("Two", 20, 0);
        // Child 0 is the base, so child 2 is the view of the second text.
        Object second = activity.drawingFrame.getChildAt(2);

        shadowOf(activity).clickMenuItem(R.id.action_undo);

        assertEquals(1, activity.textItems.size());
        assertEquals(2, activity.drawingFrame.getChildCount());
        // The second text's view is gone: whatever now sits at index 1 is not that view.
        assertFalse(second == activity.drawingFrame.getChildAt(1));

        shadowOf(activity).clickMenuItem(R.id.action_undo);

        assertEquals(0, activity.textItems.size());
        assertEquals(1, activity.drawingFrame.getChildCount());
        assertFalse(activity.undoItem.isVisible());
    }

    @Test
    public void leavingWithATextAsksFirst() {
        addText("Keep?", 20, 0);

        // With a text placed, back must not leave the screen; a dialog asks first.
        activity.onBackPressed();

        assertFalse(activity.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
