/*
 * Follows Home's effect entry, request code 920, through the picker and the effects edit screen to
 * accept. Home starts the edit screen with filter_choice 1. The edit screen decodes the photo into
 * sourceBitmap and EffectsState.bitmap, applies effect 1 through gpuImage, and shows
 * EffectsState.bitmap in its image view. Accept starts the intermediate screen with is_effects
 * set.
 */
package com.telsara.photoeditor.photoeffects;

import static com.telsara.photoeditor.MainLooper.waitFor;

import static com.telsara.photoeditor.photofilters.FilterTestSupport.describe;
import static com.telsara.photoeditor.photofilters.FilterTestSupport.expected;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.telsara.photoeditor.R;
import com.telsara.photoeditor.home.HomeActivity;
import com.telsara.photoeditor.photofilters.FilterTestSupport;
import com.telsara.photoeditor.photointermediate.PhotoIntermediateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import effects.EffectsState;

/** Home's second effect option, a picked photo, the effects screen with that effect, accept to the intermediate screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectPresetFromHomeTest {

    @Test
    public void effectPresetIsAppliedAndAcceptOpensIntermediate() throws Exception {
        // AsyncTask work runs inline, so the effect is applied during setup and the waits below
        // end promptly.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // A picker result under code 920 makes Home open the edit screen with effect 1.
        HomeActivity.openImagePicker(home, 920);
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(FilterTestSupport.pictureUri(home)));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoEffectsEditActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("filter_choice", -1));

        // Cleared so the wait sees this screen's own result, not one left by an earlier test.
        EffectsState.bitmap = null;
        PhotoEffectsEditActivity edit = Robolectric.buildActivity(PhotoEffectsEditActivity.class, open).setup().get();
        waitFor(() -> EffectsState.bitmap != null);
        // Idling after the decode runs the posted display of the result before the image view is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(edit.sourceBitmap);
        assertNotNull(EffectsState.bitmap);
        // Effect 1's chain ends with filter 15 at 70 percent, which gpuImage holds last.
        assertEquals(expected(edit, 15, 70), describe(edit.gpuImage.getFilter()));
        assertSame(EffectsState.bitmap, ((BitmapDrawable) edit.imageView.getDrawable()).getBitmap());

        shadowOf(edit).clickMenuItem(R.id.action_accept);
        // Accept hands the result on to the intermediate screen, flagged is_effects.
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(PhotoIntermediateActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_effects", false));
    }
}
