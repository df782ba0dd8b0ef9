/*
 * Drives the frame flow through its screens: category list, frame list, document picker, uCrop,
 * frame editor, then the intermediate screen. Static state in FrameCache and DefaultBitmapHolder
 * carries the choices between screens, so the first test clears FrameCache.bitmaps and sets the
 * current picture before starting. Some steps complete after the call that triggers them, so the
 * test polls for the crop request and the frame container. layout and click are public because
 * FramesRulesTest uses them too.
 */
package com.telsara.photoeditor.photoframes;

import static com.telsara.photoeditor.MainLooper.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telsara.photoeditor.R;
import com.telsara.photoeditor.photocollage.CollageJobTest;
import com.telsara.photoeditor.photointermediate.PhotoIntermediateActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import holders.DefaultBitmapHolder;
import photo.frames.FrameCache;

/** Category, frame, photo, crop to the frame's aspect, place under the frame, accept. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MediaStoreDecodeShadow.class)
public class FramesJobTest {

    /**
     * Measures and lays out the whole window at exactly 320 × 470 pixels, so lists have bound rows
     * and views have sizes when a test reads or clicks them.
     */
    public static void layout(Activity a) {
        View decor = a.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 320, 470);
    }

    public static void click(Activity a, RecyclerView list, int position) {
        layout(a);
        // Layout comes first; otherwise findViewHolderForAdapterPosition can return null and the
        // click throws.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void frameIsPutOverTheCroppedPhoto() throws Exception {
        // FrameCache.bitmaps is static, so it is emptied before the flow begins and no earlier
        // bitmap is reused.
        FrameCache.bitmaps.clear();
        Bitmap current = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // Kept in a local so the test can later check by identity that the crop step did not
        // replace the current picture.
        DefaultBitmapHolder.bitmap = current;

        FramesMainCategoryActivity categories = Robolectric.buildActivity(FramesMainCategoryActivity.class).setup().get();
        click(categories, categories.frameRecycler, 0);
        Intent toSelect = shadowOf(categories).getNextStartedActivity();
        assertEquals(FrameSelectActivity.class.getName(), toSelect.getComponent().getClassName());
        // Drops whatever else this activity has started, so later reads see only new starts.
        shadowOf(categories).clearNextStartedActivities();

        FrameSelectActivity select = Robolectric.buildActivity(FrameSelectActivity.class, toSelect).setup().get();
        click(select, select.frameList, 1);
        ShadowActivity.IntentForResult picker = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(103, picker.requestCode);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.getAction());
        shadowOf(select).clearNextStartedActivities();

        File photo = new File(select.getCacheDir(), "photo.png");
        // A 300 × 200 all-green photo makes the centre check at the end plain: green there came
        // from the photo.
        Bitmap green = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker result is delivered by calling onActivityResult directly; the crop request is
        // started later, so the test polls for it.
        select.onActivityResult(picker.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult[] crop = new ShadowActivity.IntentForResult[1];
        // The one-element array lets the lambda store the intent it found, since a lambda cannot
        // assign a local variable.
        waitFor(() -> (crop[0] = shadowOf(select).getNextStartedActivityForResult()) != null);
        // 69 is uCrop's UCrop.REQUEST_CROP, which FramesRulesTest checks by name.
        assertEquals(69, crop[0].requestCode);

        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop[0].intent).setup().get();
        cropper.cropAndSaveImage();
        // The cropper's own result code and intent are handed back, so the select screen reads
        // uCrop's real output.
        select.onActivityResult(crop[0].requestCode, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertSame(current, DefaultBitmapHolder.bitmap);
        Intent toEdit = shadowOf(select).getNextStartedActivity();
        assertEquals(FrameEditActivity.class.getName(), toEdit.getComponent().getClassName());

        FrameEditActivity edit = Robolectric.buildActivity(FrameEditActivity.class, toEdit).setup().get();
        waitFor(() -> edit.frameContainer != null);
        // Accept is pressed only after layout so the views it reads have their sizes.
        layout(edit);
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_accept));

        Bitmap framed = FrameCache.previewBitmap;
        assertNotNull(framed);
        // the frame 0/2 is 3:4, and the result keeps it
        assertTrue(Math.abs(framed.getWidth() * 4 - framed.getHeight() * 3) <= 4);
        int centre = framed.getPixel(framed.getWidth() / 2, framed.getHeight() / 2);
        // The centre shows the photo: strongly green, little red.
        assertTrue(Color.green(centre) > 200 && Color.red(centre) < 50);
        int border = framed.getPixel(2, framed.getHeight() / 2);
        // Two pixels from the left edge the frame art must cover the photo, so that pixel is not
        // the same pure green.
        assertTrue(Color.green(border) < 200 || Color.red(border) > 100);
        Intent toIntermediate = shadowOf(edit).getNextStartedActivity();
        assertEquals(PhotoIntermediateActivity.class.getName(), toIntermediate.getComponent().getClassName());
        assertTrue(toIntermediate.getBooleanExtra("is_frames", false));
    }

    /** The tapped frame's shape is the crop's, even when the screen was recreated while picking. */
    @Test
    public void theTappedFrameShapeOutlivesARecreation() throws Exception {
        // The category is set directly, skipping the category screen.
        FrameCache.categoryIndex = 0;
        ActivityController<FrameSelectActivity> controller = Robolectric.buildActivity(FrameSelectActivity.class).setup();
        click(controller.get(), controller.get().frameList, 1);
        shadowOf(controller.get()).clearNextStartedActivities();
        // recreate destroys the activity and builds a new one, so the tapped frame has to survive
        // that for the crop ratio to be right.
        FrameSelectActivity select = controller.recreate().get();
        // The picker result goes to the recreated instance, not the one that was tapped.
        select.onActivityResult(103, Activity.RESULT_OK, new Intent().setData(CollageJobTest.photo(select, "frame.png", Color.GREEN)));
        ShadowActivity.IntentForResult[] crop = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (crop[0] = shadowOf(select).getNextStartedActivityForResult()) != null);
        assertEquals(69, crop[0].requestCode);
        // These are uCrop's aspect-ratio extras by their full key names; 3:4 is the same frame
        // shape as in the first test.
        assertEquals(3f, crop[0].intent.getFloatExtra("com.yalantis.ucrop.AspectRatioX", 0), 0);
        assertEquals(4f, crop[0].intent.getFloatExtra("com.yalantis.ucrop.AspectRatioY", 0), 0);
    }
}
