/*
 * Drives the filter flow end to end under Robolectric with native graphics. The first test taps
 * the select list, answers the picker with a generated PNG, builds the edit screen from the intent
 * that follows, then switches category, checks the preset, moves the seek bar and accepts. The
 * second test starts the edit screen with is_effects and a bitmap already in DefaultBitmapHolder,
 * so no picker runs. Filters are compared as describe text against FilterTestSupport.expected.
 */
package com.telsara.photoeditor.photofilters;

import static com.telsara.photoeditor.MainLooper.waitFor;

import static com.telsara.photoeditor.photofilters.FilterTestSupport.describe;
import static com.telsara.photoeditor.photofilters.FilterTestSupport.expected;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telsara.photoeditor.R;
import com.telsara.photoeditor.photointermediate.PhotoIntermediateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import holders.DefaultBitmapHolder;
import holders.SharedBitmapHolder;

/** The filter list, a tapped filter, a picked photo, then the filter screen: another category, a preset filter, intensity, accept. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterBrowseTest {

    /**
     * Scrolling and then idling the main looper lets the RecyclerView lay out and bind the target
     * row; findViewHolderForAdapterPosition gives null for a row that is not laid out, and the
     * click would then throw.
     */
    private static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void pickFilterThenPhotoThenAdjustAndAccept() throws Exception {
        PhotoFilterSelectActivity select = Robolectric.buildActivity(PhotoFilterSelectActivity.class).setup().get();
        tap(select.filterList, 2); // vintage, second: mono

        ShadowActivity.IntentForResult picker = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(103, picker.requestCode);
        // Handing the picker result back is what makes the select screen start the edit screen
        // with the chosen pair as extras.
        shadowOf(select).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(FilterTestSupport.pictureUri(select)));
        Intent open = shadowOf(select).getNextStartedActivity();
        // Position 2 comes after section 0's header and first item, giving main 0 and sub 1;
        // FilterListRulesTest's table maps that pair to index 18 with no preset, which is checked
        // below.
        assertEquals(0, open.getIntExtra("main_category_choice", -1));
        assertEquals(1, open.getIntExtra("sub_category_choice", -1));

        PhotoFilterEditActivity edit = Robolectric.buildActivity(PhotoFilterEditActivity.class, open).setup().get();
        // The picture arrives after setup, so the test waits until originalBitmap is set before
        // reading the filter.
        waitFor(() -> edit.originalBitmap != null);
        assertEquals(expected(edit, 18, -1), describe(edit.gpuImage.getFilter()));

        // Back to the categories, then art, then poster: its preset 25 goes to the new filter.
        edit.onBackPressed();
        tap(edit.mainCategoryList, 7);
        tap(edit.subCategoryList, 3);
        assertEquals(expected(edit, 9, 25), describe(edit.gpuImage.getFilter()));
        // The seek bar starts at the preset and is shown because posterize, index 9, is
        // adjustable.
        assertEquals(25, edit.adjustSeekBar.getProgress());
        assertEquals(View.VISIBLE, edit.adjustSeekBar.getVisibility());

        edit.adjustSeekBar.setProgress(60);
        // Moving the bar applies the same percentage mapping, so 60 gives exactly FilterFactory's
        // index 9 at 60, and the label shows the raw number.
        assertEquals(expected(edit, 9, 60), describe(edit.gpuImage.getFilter()));
        assertEquals("60", edit.seekBarValue.getText().toString());

        shadowOf(edit).clickMenuItem(R.id.action_accept);
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(PhotoIntermediateActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_filters", false));
    }

    @Test
    public void fromIntermediateTheFilteredPictureIsHandedBack() {
        DefaultBitmapHolder.bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        PhotoFilterEditActivity edit = Robolectric.buildActivity(PhotoFilterEditActivity.class,
                new Intent().putExtra("is_effects", true)).setup().get();
        // The edit screen takes the holder's bitmap object itself.
        assertSame(DefaultBitmapHolder.bitmap, edit.originalBitmap);
        assertEquals(View.VISIBLE, edit.mainCategoryParent.getVisibility());

        tap(edit.mainCategoryList, 2);
        tap(edit.subCategoryList, 0);
        // Main 2, sub 0 is grayscale, index 2, with no preset.
        assertEquals(expected(edit, 2, -1), describe(edit.gpuImage.getFilter()));
        // Applying the filter leaves a different bitmap object in SharedBitmapHolder than the
        // source.
        assertNotSame(DefaultBitmapHolder.bitmap, SharedBitmapHolder.bitmap);

        shadowOf(edit).clickMenuItem(R.id.action_accept);
        // With is_effects, accept returns RESULT_OK with is_filters to the caller and finishes
        // instead of opening the intermediate screen.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertTrue(shadowOf(edit).getResultIntent().getBooleanExtra("is_filters", false));
        assertTrue(edit.isFinishing());
    }
}
