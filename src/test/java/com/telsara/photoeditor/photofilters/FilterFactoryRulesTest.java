/*
 * Checks FilterFactory without any screen: which GPUImage filter class each index builds, that
 * indices 71 to 110 build fixed filter groups, and how FilterAdjustability turns a 0..100
 * percentage into each filter's own value. Private fields are read through FilterTestSupport.value
 * and groups are compared through describe, so the tests see the state a filter really holds.
 */
package com.telsara.photoeditor.photofilters;

import static com.telsara.photoeditor.photofilters.FilterTestSupport.describe;
import static com.telsara.photoeditor.photofilters.FilterTestSupport.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.cyberagent.android.gpuimage.filter.*;

/** FilterFactory: index to GPUImage filter type, which filters can be adjusted, and 0..100 to each value. */
@RunWith(RobolectricTestRunner.class)
public class FilterFactoryRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private GPUImageFilter filter(int index) {
        return FilterFactory.createFilter(context, index);
    }

    /**
     * FilterAdjustability writes into the filter it wraps, so the tests read the result from the
     * filter they passed in; the returned wrapper is not used by them.
     */
    private FilterFactory.FilterAdjustability adjusted(GPUImageFilter filter, int percentage) {
        FilterFactory.FilterAdjustability adjustability = new FilterFactory.FilterAdjustability(filter);
        adjustability.setValue(percentage);
        return adjustability;
    }

    @Test
    public void indexGivesGpuImageFilterTypeInTheListOrder() {
        Object[][] table = {
                {1, GPUImageContrastFilter.class}, {2, GPUImageGrayscaleFilter.class}, {3, GPUImageSharpenFilter.class},
                {4, GPUImageSepiaToneFilter.class}, {8, GPUImageEmbossFilter.class}, {9, GPUImagePosterizeFilter.class},
                {10, GPUImageGammaFilter.class}, {11, GPUImageBrightnessFilter.class}, {13, GPUImageHueFilter.class},
                {15, GPUImageSaturationFilter.class}, {16, GPUImageExposureFilter.class}, {18, GPUImageMonochromeFilter.class},
                {22, GPUImageVignetteFilter.class}, {48, GPUImageCrosshatchFilter.class}, {50, GPUImageCGAColorspaceFilter.class},
                {51, GPUImageDilationFilter.class}, {52, GPUImageKuwaharaFilter.class}, {54, GPUImageSketchFilter.class},
                {55, GPUImageToonFilter.class}, {59, GPUImageHazeFilter.class}, {69, GPUImageHalftoneFilter.class},
        };
        // The class must match exactly, so a subclass of the listed type would fail.
        for (Object[] row : table) {
            assertSame("index " + row[0], row[1], filter((Integer) row[0]).getClass());
        }
        // Index 0 and an index past the table both give the plain base GPUImageFilter rather than
        // throwing.
        assertSame(GPUImageFilter.class, filter(0).getClass());
        assertSame(GPUImageFilter.class, filter(111).getClass());
    }

    @Test
    public void appLooksAreDistinctGroupsAndNotAdjustable() {
        Set<String> looks = new HashSet<>();
        // 71 to 110 inclusive is 40 indices, so 40 distinct descriptions means no two looks are
        // alike.
        for (int index = 71; index <= 110; index++) {
            GPUImageFilter look = filter(index);
            assertTrue("index " + index, look instanceof GPUImageFilterGroup);
            assertFalse("index " + index, new FilterFactory.FilterAdjustability(look).canAdjust());
            looks.add(describe(look));
        }
        assertEquals(40, looks.size());
        // Building the same look twice describes the same, so the distinct count cannot come from
        // differences between builds.
        assertEquals(describe(filter(84)), describe(filter(84)));
    }

    @Test
    public void adjustableFiltersMapPercentToTheirRange() throws Exception {
        GPUImageFilter contrast = filter(1);
        // Contrast starts at 2.0; at 25 percent it becomes 0.5, a quarter of 2.0.
        assertEquals(2.0f, value(contrast, "contrast").floatValue(), 1e-4);
        adjusted(contrast, 25);
        assertEquals(0.5f, value(contrast, "contrast").floatValue(), 1e-4);

        GPUImageFilter hue = filter(13);
        adjusted(hue, 85);
        // 85 percent gives 306, which matches 85 × 3.6.
        assertEquals(306f, value(hue, "hue").floatValue(), 1e-3);

        GPUImageFilter saturation = filter(15);
        adjusted(saturation, 70);
        // 70 percent gives 1.4, which matches 70 × 0.02.
        assertEquals(1.4f, value(saturation, "saturation").floatValue(), 1e-4);

        GPUImageFilter posterize = filter(9);
        adjusted(posterize, 25);
        // colorLevels is an int, so it is read with intValue; 25 percent gives 13 levels.
        assertEquals(13, value(posterize, "colorLevels").intValue());

        GPUImageFilter vignette = filter(22);
        adjusted(vignette, 25);
        assertEquals(0.25f, value(vignette, "vignetteStart").floatValue(), 1e-4);

        GPUImageFilter haze = filter(59);
        adjusted(haze, 75);
        // One haze percentage sets both distance and slope to the same value, 0.15 at 75 percent.
        assertEquals(0.15f, value(haze, "distance").floatValue(), 1e-4);
        assertEquals(0.15f, value(haze, "slope").floatValue(), 1e-4);

        GPUImageFilter sepia = filter(4);
        // The ends of the range: sepia at 100 reaches intensity 2.0 and sharpen at 0 goes down to
        // -4.0.
        adjusted(sepia, 100);
        assertEquals(2.0f, value(sepia, "intensity").floatValue(), 1e-4);

        GPUImageFilter sharpen = filter(3);
        adjusted(sharpen, 0);
        assertEquals(-4.0f, value(sharpen, "sharpness").floatValue(), 1e-4);

        GPUImageFilter toon = filter(55);
        // Toon's lineSize is 2.0 at 40 percent.
        adjusted(toon, 40);
        assertEquals(2.0f, value(toon, "lineSize").floatValue(), 1e-4);
    }

    @Test
    public void filtersWithoutAValueAreNotAdjustable() {
        // Index 0 is included: the base filter has nothing to adjust.
        for (int index : new int[]{2, 50, 51, 52, 54, 69, 0}) {
            FilterFactory.FilterAdjustability adjustability = new FilterFactory.FilterAdjustability(filter(index));
            // isAdjustable and canAdjust are separate answers and both must be false; the look
            // groups above are checked only through canAdjust.
            assertFalse("index " + index, adjustability.isAdjustable());
            assertFalse("index " + index, adjustability.canAdjust());
        }
        // Indices 8, 9, 13, 22, 48 and 59 are the ones FilterListRulesTest gives seek presets, so
        // they must be adjustable here.
        for (int index : new int[]{1, 3, 4, 8, 9, 10, 11, 13, 15, 16, 18, 22, 48, 55, 59}) {
            assertTrue("index " + index, new FilterFactory.FilterAdjustability(filter(index)).isAdjustable());
        }
    }
}
