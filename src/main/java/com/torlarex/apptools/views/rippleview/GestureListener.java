/*
 * Supplies the callbacks of RippleView's GestureDetector.
 */
package com.torlarex.apptools.views.rippleview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Tells RippleView which touches start a ripple: a tap does (the detector then returns true and
 * RippleView starts it at the touch point), and a long press starts one at once.
 */
final class GestureListener extends GestureDetector.SimpleOnGestureListener {

    private final RippleView view;

    GestureListener(RippleView view) {
        this.view = view;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        // A long press starts the ripple right here. Taps only report true and leave the start to
        // RippleView.
        super.onLongPress(event);
        view.startRipple(event);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        // Both tap callbacks return true, which is how the detector tells RippleView that a tap
        // happened.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return true;
    }
}
