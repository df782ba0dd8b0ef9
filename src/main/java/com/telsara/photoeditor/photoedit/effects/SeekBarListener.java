/*
 * Copies the seek bar progress into both strength and scale on the effects activity and asks its
 * glView to render again with the new values.
 */
package com.telsara.photoeditor.photoedit.effects;

import android.widget.SeekBar;

/**
 * The strength / scale bar of the effects screen: progress p gives p / 100 to both, and the view
 * is drawn again with it.
 */
final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private final PhotoEditEffectsActivity activity;

    SeekBarListener(PhotoEditEffectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Both fields take the same value in the range 0-1; for example, progress 40 sets each to
        // 0.4.
        activity.strength = progress / 100f;
        activity.scale = progress / 100f;
        activity.glView.requestRender();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
