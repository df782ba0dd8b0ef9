/*
 * Follows the effects flow. The select screen lists 20 effects; a tap opens the photo picker with
 * request code 103, and the picked photo starts the effects edit screen with the tapped position
 * as filter_choice. The edit screen decodes the photo into EffectsState.bitmap, sets gpuImage's
 * filter to the chosen effect, and lets another effect be picked from its own list. Opened from
 * the intermediate screen with is_filters, it takes DefaultBitmapHolder.bitmap and on accept
 * returns is_effects as its result.
 */
package com.telsara.photoeditor.photoeffects;

import static com.telsara.photoeditor.MainLooper.waitFor;

import static com.telsara.photoeditor.photofilters.FilterTestSupport.describe;
import static com.telsara.photoeditor.photofilters.FilterTestSupport.expected;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.telsara.photoeditor.R;
import com.telsara.photoeditor.photofilters.FilterTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import effects.EffectsState;
import holders.DefaultBitmapHolder;

/** The effect list, a tapped effect, a picked photo, the effects screen with that effect; another effect; and from the intermediate screen, the result handed back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectBrowseTest {

    private static void tap(RecyclerView list, int position) {
        // Scrolling first makes sure a view holder exists at the position; the idles lay out the
        // list and then run what the click posted.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickEffectThenPhotoThenAnotherEffect() throws Exception {
        // AsyncTask work runs inline on the calling thread, so filter tasks finish within each
        // step.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        PhotoEffectsSelectActivity select = Robolectric.buildActivity(PhotoEffectsSelectActivity.class).setup().get();
        assertEquals(20, select.recyclerView.getAdapter().getItemCount());
        tap(select.recyclerView, 5);

        // The tap starts the picker for a result with request code 103.
        ShadowActivity.IntentForResult picker = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(103, picker.requestCode);
        // receiveResult delivers the picked photo to the select screen, which then starts the edit
        // screen with filter_choice 5.
        shadowOf(select).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(FilterTestSupport.pictureUri(select)));
        Intent open = shadowOf(select).getNextStartedActivity();
        assertEquals(5, open.getIntExtra("filter_choice", -1));

        // Cleared so the wait below sees this screen's own decode, not a value left by an earlier
        // test.
        EffectsState.bitmap = null;
        PhotoEffectsEditActivity edit = Robolectric.buildActivity(PhotoEffectsEditActivity.class, open).setup().get();
        waitFor(() -> EffectsState.bitmap != null);
        // Effect 5 runs filters 18 then 79, and gpuImage ends holding the last of them, 79 with
        // its own values.
        assertEquals(expected(edit, 79, -1), describe(edit.gpuImage.getFilter()));

        // Effect 3's chain ends with filter 15 at 70 percent, which is what gpuImage holds after
        // the tap, and selectedFilter records position 3.
        tap(edit.filterRecycler, 3);
        assertEquals(expected(edit, 15, 70), describe(edit.gpuImage.getFilter()));
        assertEquals(3, edit.selectedFilter);
    }

    /** The tapped effect is the one opened, even when the screen was recreated while picking. */
    @Test
    public void theTappedEffectOutlivesARecreation() throws Exception {
        ActivityController<PhotoEffectsSelectActivity> controller = Robolectric.buildActivity(PhotoEffectsSelectActivity.class).setup();
        tap(controller.get().recyclerView, 5);
        // recreate destroys the screen and builds a new one from its saved state; the picker
        // result is then delivered straight to the new instance.
        PhotoEffectsSelectActivity select = controller.recreate().get();
        select.onActivityResult(103, Activity.RESULT_OK, new Intent().setData(FilterTestSupport.pictureUri(select)));
        assertEquals(5, shadowOf(select).getNextStartedActivity().getIntExtra("filter_choice", -1));
    }

    @Test
    public void fromIntermediateTheResultIsHandedBack() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // With is_filters the edit screen takes its picture from DefaultBitmapHolder rather than
        // from a picker result.
        DefaultBitmapHolder.bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        PhotoEffectsEditActivity edit = Robolectric.buildActivity(PhotoEffectsEditActivity.class,
                new Intent().putExtra("is_filters", true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(EffectsState.bitmap);

        // Accept finishes the screen with RESULT_OK and is_effects set.
        shadowOf(edit).clickMenuItem(R.id.action_accept);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertTrue(shadowOf(edit).getResultIntent().getBooleanExtra("is_effects", false));
        assertTrue(edit.isFinishing());
    }
}
