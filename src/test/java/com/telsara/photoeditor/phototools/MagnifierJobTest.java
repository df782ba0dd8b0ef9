/*
 * Checks the magnifier screen end to end: a picture is made and saved, handed to the screen as the
 * picker's result, and then touches are sent to the view. After each touch the view is drawn into
 * a bitmap and single pixels are read. A finger at 40 % of the width shows picture content that is
 * closer to the finger, shrunk by the zoom factor, and the loupe moves with the finger and
 * disappears when it lifts. The helpers `shot` and `touch` only work once the view has been
 * measured and laid out, which the test does before the first `shot`.
 */
package com.telsara.photoeditor.phototools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.telsara.photoeditor.R;
import com.telsara.photoeditor.phototools.magnify.MagnifierActivity;
import com.telsara.photoeditor.phototools.magnify.MagnifierView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The picked picture under a loupe that follows the finger. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MagnifierJobTest {

    /**
     * Draws the view into a bitmap of its own size. The view must already be laid out, because
     * `Bitmap.createBitmap` throws when the width or height is zero.
     */
    private static Bitmap shot(View view) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both "now". The event is handed to the view right away, so
        // its handler has run before the next `shot`.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void theLoupeEnlargesThePictureWhereTheFingerIs() throws Exception {
        // Left half red, right half blue.
        Bitmap made = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // The whole picture starts blue, and the loop below paints columns 0 to 99 of the 200 red.
        // The boundary therefore sits at exactly 50 % of the width.
        made.eraseColor(Color.BLUE);
        for (int y = 0; y < 100; y++) for (int x = 0; x < 100; x++) made.setPixel(x, y, Color.RED);
        // PNG is lossless, so the decoded picture keeps pure red and pure blue and the exact
        // `assertEquals` colour checks can hold.
        File file = ToolsTestSupport.write(made, new File(RuntimeEnvironment.getApplication().getCacheDir(), "ab.png"), Bitmap.CompressFormat.PNG);

        MagnifierActivity screen = Robolectric.buildActivity(MagnifierActivity.class).setup().get();
        // Tapping the add button must start a picker for a result; the next line takes that intent
        // back from the shadow.
        screen.findViewById(R.id.ll_add_loupe).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The saved file's Uri comes back as the picker's data, and the screen loads it into
        // `magnifierView`.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertNotNull(screen.magnifierView.getDrawable());

        // The view is as big as the picture it shows, so a view point is the same fraction of the picture.
        MagnifierView view = screen.magnifierView;
        // The drawable's own size is used as the view's exact size below. With FIT_XY the picture
        // maps one to one onto the view.
        int w = view.getDrawable().getIntrinsicWidth();
        int h = view.getDrawable().getIntrinsicHeight();
        view.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
        // Both specs are EXACTLY, so the view takes the drawable's size exactly and `shot` gets a
        // bitmap that matches the picture.
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        screen.factorBar.setProgress(2);  // factor 3
        // The radius bar gets a fifth of the width. The assertions below treat points 15 % from
        // the finger as inside the loupe and points 30 % and 40 % away as outside.
        screen.radiusBar.setProgress(w / 5);
        int y = h / 2;
        // Before any touch, 55 % lies right of the 50 % boundary, so it is plain blue.
        assertEquals(Color.BLUE, shot(view).getPixel(w * 55 / 100, y));

        // Finger at 40 %: 15 % to its right the loupe shows 40 + 15 / 3 = 45 %, which is red.
        touch(view, MotionEvent.ACTION_DOWN, w * 0.4f, y);
        // The snapshot is taken right after ACTION_DOWN, while the loupe is drawn.
        Bitmap loupe = shot(view);
        assertEquals(Color.RED, loupe.getPixel(w * 55 / 100, y));
        assertEquals(Color.RED, loupe.getPixel(w * 10 / 100, y));   // outside the loupe: as it was
        // 80 % is 40 % from the finger and is checked as the plain blue of that point.
        assertEquals(Color.BLUE, loupe.getPixel(w * 80 / 100, y));

        // The loupe follows: finger at 60 %, 15 % to its left shows 55 %, blue.
        touch(view, MotionEvent.ACTION_MOVE, w * 0.6f, y);
        Bitmap moved = shot(view);
        // With the finger at 60 %, the point 15 % to its left shows 60 − 15 / 3 = 55 %, right of
        // the boundary, so it is blue although 45 % itself is red.
        assertEquals(Color.BLUE, moved.getPixel(w * 45 / 100, y));

        // Lifted: the plain picture again.
        touch(view, MotionEvent.ACTION_UP, w * 0.6f, y);
        // After ACTION_UP the same 45 % point shows its own red again.
        assertEquals(Color.RED, shot(view).getPixel(w * 45 / 100, y));
    }
}
