/*
 * Runs one pass through a shared GPUImage, in one of two ways: by index with default values, or
 * with a given filter set to a percentage. Both replace the GPUImage's current filter, so the last
 * call decides what it renders next.
 */
package photo.effects;

import android.content.Context;
import android.graphics.Bitmap;

import com.telsara.photoeditor.photofilters.FilterFactory;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * One pass of an effect chain: a filter rendered on a picture through the shared GPUImage.
 */
public final class GpuFilters {

    /**
     * Sets adjustTarget's adjustable value to percentage (0..100), then renders filter on src.
     * The effect chains pass the same filter for both.
     */
    public static Bitmap applyFilter(GPUImage gpuImage, GPUImageFilter adjustTarget, GPUImageFilter filter, int percentage, Bitmap src) {
        // The wrapper is created and dropped in this one statement; only its effect on
        // adjustTarget lasts, and filter gets no value from it.
        new FilterFactory.FilterAdjustability(adjustTarget).setValue(percentage);
        gpuImage.setFilter(filter);
        return gpuImage.getBitmapWithFilterApplied(src);
    }

    /**
     * Renders FilterFactory's filter for index on src, with the filter's own default values.
     */
    public static Bitmap applyFilterIndex(Context context, int index, GPUImage gpuImage, Bitmap src) {
        // A new filter object is built on every call, so no values set in an earlier pass carry
        // over.
        gpuImage.setFilter(FilterFactory.createFilter(context, index));
        return gpuImage.getBitmapWithFilterApplied(src);
    }
}
