/*
 * Re-exports the generated R.styleable entries for RippleView so apptools code can read its
 * attributes. The int array is what obtainStyledAttributes takes. Each index constant is one
 * attribute's position inside the returned TypedArray.
 */
package com.torlarex.apptools;

import com.telsara.photoeditor.R;

/**
 * The RippleView attributes (values/attrs_old.xml) under the names RippleView reads them by.
 */
public final class AppToolsStyleables {

    /**
     * The resource build sets the order of this array, and the constants below are positions in
     * it, so all of them must come from the same R.
     */
    public static final int[] RippleView = R.styleable.RippleView;
    public static final int RippleView_rv_alpha = R.styleable.RippleView_rv_alpha;
    public static final int RippleView_rv_framerate = R.styleable.RippleView_rv_framerate;
    public static final int RippleView_rv_rippleDuration = R.styleable.RippleView_rv_rippleDuration;
    public static final int RippleView_rv_zoomDuration = R.styleable.RippleView_rv_zoomDuration;
    public static final int RippleView_rv_color = R.styleable.RippleView_rv_color;
    public static final int RippleView_rv_centered = R.styleable.RippleView_rv_centered;
    public static final int RippleView_rv_type = R.styleable.RippleView_rv_type;
    public static final int RippleView_rv_ripplePadding = R.styleable.RippleView_rv_ripplePadding;
    public static final int RippleView_rv_zoom = R.styleable.RippleView_rv_zoom;
    public static final int RippleView_rv_zoomScale = R.styleable.RippleView_rv_zoomScale;

    private AppToolsStyleables() {
    }
}
