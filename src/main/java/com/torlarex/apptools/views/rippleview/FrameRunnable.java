/*
 * Holds the view it redraws. invalidate only schedules a new onDraw, which carries the animation
 * on.
 */
package com.torlarex.apptools.views.rippleview;

/**
 * Draws the next frame of the ripple: RippleView posts it once per animated draw.
 */
final class FrameRunnable implements Runnable {

    private final RippleView view;

    FrameRunnable(RippleView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.invalidate();
    }
}
