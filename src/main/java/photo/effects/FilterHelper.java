/*
 * Runs the first effect chain: each pass hands its output to the next through the same GPUImage,
 * and the caller's GPUImage keeps the last filter set.
 */
package photo.effects;

import android.content.Context;
import android.graphics.Bitmap;

import com.telsara.photoeditor.photofilters.FilterFactory;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Holds the context the effect chains build their filters with, and runs the first effect.
 */
public final class FilterHelper {
    public Context context;

    public FilterHelper(Context context) {
        this.context = context;
    }

    /**
     * The first effect: monochrome, then grace, then saturation at 70, the stem most of the other
     * chains start from.
     */
    public final Bitmap applyDefault(Bitmap src, GPUImage gpuImage) {
        // The two index-built filters run with their default values, each on the previous pass's
        // output.
        Bitmap afterMonochrome = GpuFilters.applyFilterIndex(context, 18, gpuImage, src);
        Bitmap afterGrace = GpuFilters.applyFilterIndex(context, 74, gpuImage, afterMonochrome);
        GPUImageFilter saturation = FilterFactory.createFilter(context, 15);
        // The saturation filter is built here, not by index, so its value can be set to 70 before
        // rendering. The same object is passed as both the target and the rendered filter.
        return GpuFilters.applyFilter(gpuImage, saturation, saturation, 70, afterGrace);
    }
}
