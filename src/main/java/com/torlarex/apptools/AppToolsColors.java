/*
 * Exposes the app's ripple colour resource under the apptools package.
 */
package com.torlarex.apptools;

import com.telsara.photoeditor.R;

/**
 * The colour RippleView paints its ripple with when the layout gives no rv_color.
 */
public final class AppToolsColors {

    /**
     * A resource id, not an ARGB value: it must be resolved through a Context before painting.
     */
    public static final int rippleColor = R.color.old_ripple_color;

    private AppToolsColors() {
    }
}
