/*
 * Robolectric tests of the draw screen. Each opens TorleLinParentActivity on a 120 by 90 white PNG
 * written to the cache directory, draws one horizontal stroke with synthetic touch events sent
 * straight to drawView, and reads pixels back. NATIVE graphics mode gives real Bitmap and Canvas
 * drawing, so the pixel reads are meaningful. One test picks red and width 20 in the toolbar
 * dialogs, accepts, and checks both the intent to PhotoIntermediateActivity and
 * DrawTextState.drawBitmap; the other clears and checks that the stroke is gone.
 */
package com.telsara.photoeditor.torlelin;

import static com.telsara.photoeditor.MainLooper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telsara.photoeditor.R;
import com.telsara.photoeditor.photointermediate.PhotoIntermediateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.torlelin.listeners.DrawTextState;

/** A photo picked on Home, drawn on in red with a wide stroke, then accepted. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TorleLinTest {

    /**
     * Advances the paused main looper's clock by millis and runs every task due by then, which
     * lets posted loading and dialog work finish.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void touch(TorleLinParentActivity a, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now. The event goes to drawView directly, skipping any
        // hit testing by its parents, and is returned to the pool after dispatch.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        a.drawView.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Draws a horizontal stroke across the middle of the picture. */
    private static void stroke(TorleLinParentActivity a) {
        touch(a, MotionEvent.ACTION_DOWN, 10, 45);
        touch(a, MotionEvent.ACTION_MOVE, 40, 45);
        touch(a, MotionEvent.ACTION_MOVE, 70, 45);
        touch(a, MotionEvent.ACTION_MOVE, 110, 45);
        touch(a, MotionEvent.ACTION_UP, 110, 45);
    }

    private static TorleLinParentActivity openOnAWhitePhoto() throws Exception {
        Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "draw_in.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TorleLinParentActivity.class).setData(Uri.fromFile(file));
        TorleLinParentActivity a = Robolectric.buildActivity(TorleLinParentActivity.class, intent).setup().get();
        // Polls until the activity has set canvasContainer; the assert fails the test if the wait
        // ended without it.
        waitFor(() -> a.canvasContainer != null);
        assertNotNull(a.canvasContainer);
        idle(50);
        return a;
    }

    @Test
    public void drawInAColourAndWidthThenAcceptHandsTheDrawingOn() throws Exception {
        TorleLinParentActivity a = openOnAWhitePhoto();

        a.findViewById(R.id.bt_color).performClick();
        idle(400);
        Dialog colours = ShadowDialog.getLatestDialog();
        colours.findViewById(R.id.ll_red).performClick();
        assertFalse(colours.isShowing());

        a.findViewById(R.id.bt_width).performClick();
        idle(400);
        Dialog widths = ShadowDialog.getLatestDialog();
        ((SeekBar) widths.findViewById(R.id.sb_stroke_width)).setProgress(20);
        // The label reads 20 only if the seek bar's change listener ran on setProgress.
        assertEquals("20", ((TextView) widths.findViewById(R.id.tv_stroke_width_value)).getText().toString());

        stroke(a);
        shadowOf(a).clickMenuItem(R.id.action_accept);

        // Null if the accept item started no activity, in which case the next line fails.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoIntermediateActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_draw", false));
        Bitmap out = DrawTextState.drawBitmap;
        // Glide fits the photo to the screen, keeping its 4:3 shape
        assertEquals(a.canvasContainer.getWidth(), out.getWidth());
        // Width times 3 equals height times 4 only for a 4:3 bitmap, as 120 by 90 is; for example,
        // 320 wide needs 240 high.
        assertEquals(out.getWidth() * 3, out.getHeight() * 4);
        // Row 53 lies 8 below the stroke's centre line at 45, within reach of a stroke 20 wide
        // (about 35 to 55).
        int onStroke = out.getPixel(60, 45 + 8);
        assertTrue(Color.red(onStroke) > 200 && Color.green(onStroke) < 120 && Color.blue(onStroke) < 120);
        assertEquals(Color.WHITE, out.getPixel(60, out.getHeight() - 5));
    }

    @Test
    public void clearErasesTheStrokes() throws Exception {
        TorleLinParentActivity a = openOnAWhitePhoto();
        stroke(a);
        // A non-zero alpha on the stroke line shows that the touches drew into drawView's own
        // bitmap.
        assertTrue(Color.alpha(a.drawView.bitmap.getPixel(60, 45)) > 0);

        shadowOf(a).clickMenuItem(R.id.action_clear);

        assertEquals(a.canvasContainer.getWidth(), a.drawView.bitmap.getWidth());
        // Alpha 0 means the pixel is fully transparent again, which also shows that this bitmap
        // does not hold the white photo.
        assertEquals(0, Color.alpha(a.drawView.bitmap.getPixel(60, 45)));
    }
}
