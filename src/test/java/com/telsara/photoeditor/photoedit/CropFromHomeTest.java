/*
 * Tests cropping with the uCrop library. Home, given a picked photo with request code 901, starts
 * UCropActivity for a result. The crop box is moved by touch events whose points are mapped from
 * picture pixels. Passing the crop result back to Home starts the edit hub, which loads the
 * cropped picture into the shared EditState. A second test drives the crop screen alone with a
 * fixed 16:9 ratio.
 */
package com.telsara.photoeditor.photoedit;

import static com.telsara.photoeditor.photoedit.EditPictures.halves;
import static com.telsara.photoeditor.photoedit.EditPictures.png;
import static com.telsara.photoeditor.MainLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.telsara.photoeditor.home.HomeActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import edit.EditState;

/** Crop a picked photo from Home (901), then the edit hub with the crop. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropFromHomeTest {

    @Test
    public void thePickedPhotoIsCroppedAndOpensInTheHub() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Uri picked = png(home.getCacheDir(), "picked.png", halves(40, 20));

        // The result is handed straight to onActivityResult, so no picker runs; Home must respond
        // by launching the crop screen with the picked URI as its input.
        home.onActivityResult(901, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult toCrop = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), toCrop.intent.getComponent().getClassName());
        assertEquals(69, toCrop.requestCode);
        assertEquals(picked, toCrop.intent.getParcelableExtra("com.yalantis.ucrop.InputUri"));

        // Home gives no ratio: the box starts as the whole picture. A finger put down near its top
        // right corner drags it to the middle, so only the red left half is kept.
        assertFalse(toCrop.intent.hasExtra("com.yalantis.ucrop.AspectRatioX"));
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, toCrop.intent).setup().get();
        // On a 40x20 picture with the box at full size, the finger lands at (39, 1) near the top
        // right corner and moves to (19, 1). That pulls the right edge to the middle, while the
        // free ratio keeps the height at 20, leaving a 20x20 box.
        drag(crop, 39, 1, 19, 1);
        // The accept click writes the crop to the output URI that Home chose and finishes with OK.
        crop.findViewById(android.R.id.button1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Uri out = shadowOf(crop).getResultIntent().getParcelableExtra("com.yalantis.ucrop.OutputUri");
        assertEquals(toCrop.intent.getParcelableExtra("com.yalantis.ucrop.OutputUri"), out);
        Bitmap written = BitmapFactory.decodeFile(out.getPath());
        assertEquals("20x20", written.getWidth() + "x" + written.getHeight());
        for (int x = 0; x < written.getWidth(); x++)
            for (int y = 0; y < written.getHeight(); y++)
                assertTrue(Color.red(written.getPixel(x, y)) > 200 && Color.blue(written.getPixel(x, y)) < 50);

        // Home gets the crop result as request 69 and must start the hub with the output URI as
        // its data.
        home.onActivityResult(69, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        Intent toHub = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoEditParentActivity.class.getName(), toHub.getComponent().getClassName());
        assertEquals(out, toHub.getData());

        PhotoEditParentActivity hub = Robolectric.buildActivity(PhotoEditParentActivity.class, toHub).setup().get();
        // The hub loads the picture asynchronously; once originalBitmap is set, EditState holds
        // the 20x20 crop.
        waitFor(() -> hub.originalBitmap != null);
        assertEquals("20x20", EditState.bitmap.getWidth() + "x" + EditState.bitmap.getHeight());
    }

    @Test
    public void aDraggedCornerKeepsTheRatio() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        Intent intent = new Intent()
                .putExtra("com.yalantis.ucrop.InputUri", png(dir, "wide.png", halves(200, 100)))
                .putExtra("com.yalantis.ucrop.OutputUri", Uri.fromFile(new File(dir, "cropped.png")))
                .putExtra("com.yalantis.ucrop.AspectRatioX", 16f).putExtra("com.yalantis.ucrop.AspectRatioY", 9f);
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, intent).setup().get();
        // The box starts as the centred 178x100; its bottom right corner goes up and left.
        drag(crop, 189, 100, 150, 90);
        crop.cropAndSaveImage();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap written = BitmapFactory.decodeFile(new File(dir, "cropped.png").getPath());
        assertTrue(written.getWidth() < 178 && written.getHeight() < 100);
        // With the ratio kept, width times 9 equals height times 16 up to rounding. A tolerance of
        // 16 allows one pixel of error in height.
        assertTrue(Math.abs(written.getWidth() * 9 - written.getHeight() * 16) <= 16);
    }

    /** A finger dragged over the crop box, from and to points given in the picture's pixels. */
    private static void drag(UCropActivity crop, float fromX, float fromY, float toX, float toY) {
        // The image's matrix maps the picture-pixel points to view coordinates in place, and the
        // events are dispatched to the image's parent frame.
        ImageView image = crop.findViewById(android.R.id.icon);
        View frame = (View) image.getParent();
        float[] points = {fromX, fromY, toX, toY};
        image.getImageMatrix().mapPoints(points);
        long time = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, points[0], points[1], 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, points[2], points[3], 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, points[2], points[3], 0));
    }
}
