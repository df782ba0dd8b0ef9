// Stand-in for GPUImage's GPUImage (jp.co.cyberagent.android:gpuimage 2.1.0). The real one renders
// through OpenGL ES, which this host lacks (its constructor throws here), so the AAR's own class is
// left out and this plain one takes its place. It keeps the filter the app chose (one of GPUImage's
// real filter objects) and hands back a copy of the picture, without rendering the filter.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class GPUImage {

    private GPUImageFilter filter;

    /**
     * The context is ignored, unlike GPUImage, which checks for OpenGL ES 2.0 support and throws
     * without it.
     */
    public GPUImage(Context context) {
        filter = new GPUImageFilter();
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    /** The filter last set, so a test can see which one the app chose. */
    public GPUImageFilter getFilter() {
        return filter;
    }

    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
