/*
 * Follows the home screen's preset entry into the filter editor: openImagePicker starts a picker,
 * the test answers it with a generated PNG, and home then starts the edit screen directly, with no
 * select screen between. The edit screen must hold the picture at full width, apply filter 84,
 * show its sub panel and leave a bitmap in SharedBitmapHolder before accept opens the intermediate
 * screen and finishes.
 */
package com.telsara.photoeditor.photofilters;

import static com.telsara.photoeditor.MainLooper.waitFor;

import static com.telsara.photoeditor.photofilters.FilterTestSupport.describe;
import static com.telsara.photoeditor.photofilters.FilterTestSupport.expected;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.telsara.photoeditor.R;
import com.telsara.photoeditor.home.HomeActivity;
import com.telsara.photoeditor.photointermediate.PhotoIntermediateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import holders.SharedBitmapHolder;

/** Home's "toast" filter option, a picked photo, the filter screen with that filter, accept to the intermediate screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterPresetFromHomeTest {

    @Test
    public void toastPresetIsAppliedAndAcceptOpensIntermediate() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Uri picture = FilterTestSupport.pictureUri(home);

        HomeActivity.openImagePicker(home, 908);
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture));

        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(PhotoFilterEditActivity.class.getName(), open.getComponent().getClassName());
        PhotoFilterEditActivity edit = Robolectric.buildActivity(PhotoFilterEditActivity.class, open).setup().get();
        waitFor(() -> edit.originalBitmap != null);

        assertNotNull(edit.originalBitmap);
        // pictureUri writes a 40 × 30 image, so width 40 means the picture was not scaled down on
        // load.
        assertEquals(40, edit.originalBitmap.getWidth());
        assertEquals(expected(edit, 84, -1), describe(edit.gpuImage.getFilter()));
        assertTrue(edit.subPanelShown);
        // Index 84 is the second item of section 4 in FilterListRulesTest, and section 4 has 5
        // filters, which the sub list shows.
        assertEquals(5, edit.subCategoryList.getAdapter().getItemCount());
        assertNotNull(SharedBitmapHolder.bitmap);

        shadowOf(edit).clickMenuItem(R.id.action_accept);
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(PhotoIntermediateActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_filters", false));
        assertTrue(edit.isFinishing());
    }
}
