/*
 * Checks which GPUImage filters each of the 20 effects applies, and in what order. The activity's
 * gpuImage is swapped for a RecordingGPUImage, which lists every filter it is given.
 * ApplyFilterTask.doInBackground is then called directly for each effect, and the list is compared
 * with CHAINS, both sides turned into text by FilterTestSupport. The picture comes from
 * DefaultBitmapHolder because the screen is opened with is_edit.
 */
package com.telsara.photoeditor.photoeffects;

import static com.telsara.photoeditor.photofilters.FilterTestSupport.describe;
import static com.telsara.photoeditor.photofilters.FilterTestSupport.expected;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Bitmap;

import com.telsara.photoeditor.photofilters.FilterTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import effects.EffectsState;
import holders.DefaultBitmapHolder;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** Each of the 20 effects runs its own chain of filters, from the source picture. */
@RunWith(RobolectricTestRunner.class)
public class EffectChainRulesTest {

    /** Per effect: filter index and adjust percentage (-1: the filter's own values), in order. */
    private static final int[][][] CHAINS = {
            {{18, -1}, {74, -1}, {15, 70}},
            {{18, -1}, {74, -1}, {13, 85}, {15, 70}},
            {{18, -1}, {74, -1}, {71, -1}, {15, 70}},
            {{18, -1}, {74, -1}, {13, 25}, {15, 70}},
            {{18, -1}, {74, -1}, {13, 65}, {15, 70}},
            {{18, -1}, {79, -1}},
            {{18, -1}, {74, -1}, {13, 35}, {15, 70}},
            {{18, -1}, {79, -1}, {13, 95}},
            {{18, -1}, {74, -1}, {13, 75}, {15, 70}},
            {{18, -1}, {74, -1}, {71, -1}, {84, -1}},
            {{18, -1}, {73, -1}, {74, -1}, {22, 25}, {71, -1}},
            {{18, -1}, {80, -1}, {71, -1}, {71, -1}, {15, 100}},
            {{73, -1}, {82, -1}, {15, 70}, {1, 60}, {22, 25}},
            {{71, -1}, {15, 100}},
            {{18, -1}, {74, -1}, {13, 50}, {15, 70}},
            {{84, -1}, {15, 65}, {59, 75}},
            {{81, -1}, {80, -1}, {71, -1}},
            {{74, -1}, {74, -1}, {4, 100}},
            {{84, -1}, {84, -1}, {59, 75}},
            {{71, -1}, {71, -1}, {71, -1}, {1, 60}},
    };

    @Test
    public void eachEffectRunsItsChainFromTheSource() {
        // An 8x6 picture is enough, since only the filter calls and the output width are checked.
        DefaultBitmapHolder.bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        PhotoEffectsEditActivity activity = Robolectric.buildActivity(PhotoEffectsEditActivity.class,
                new Intent().putExtra("is_edit", true)).setup().get();
        // Kept to compare each effect's output width with the source.
        Bitmap source = activity.sourceBitmap;
        assertNotNull(source);
        FilterTestSupport.RecordingGPUImage gpuImage = new FilterTestSupport.RecordingGPUImage(activity);
        // The swap happens after setup, so only filters applied from here on are recorded.
        activity.gpuImage = gpuImage;

        for (int effect = 0; effect < 20; effect++) {
            // Filters and result are cleared each round, so one effect's record and bitmap can't
            // pass for the next one's.
            gpuImage.filters.clear();
            EffectsState.bitmap = null;
            activity.selectedFilter = effect;
            // Called on the test thread, so the whole chain is recorded before the checks below.
            activity.new ApplyFilterTask().doInBackground();

            List<String> expectedChain = new ArrayList<>();
            for (int[] step : CHAINS[effect]) {
                // expected turns a CHAINS step, an index and a percentage, into the same text
                // describe gives for a real filter; for example effect 5 expects filter 18 then
                // 79, both with their own values.
                expectedChain.add(expected(activity, step[0], step[1]));
            }
            List<String> chain = new ArrayList<>();
            for (GPUImageFilter filter : gpuImage.filters) {
                chain.add(describe(filter));
            }
            assertEquals("effect " + effect, expectedChain, chain);
            assertNotNull(EffectsState.bitmap);
            // Only the width is compared, as a sign that the result was built from the source
            // picture's size.
            assertEquals(source.getWidth(), EffectsState.bitmap.getWidth());
        }
    }
}
