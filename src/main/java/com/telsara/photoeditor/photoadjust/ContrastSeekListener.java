/*
 * Recomputes the contrast preview on every seek bar move. It records progress and amount on the
 * activity, sets the contrast on contrastFilter, filters the activity's pixels and swaps in a new
 * bitmap.
 */
package com.telsara.photoeditor.photoadjust;

import android.graphics.Bitmap;
import android.widget.SeekBar;

/**
 * The seek bar of the contrast screen: progress 50 (the start) gives the amount 1, 0 gives 0
 * and 100 gives twice 1. Each change filters the screen's pixels afresh and shows the result,
 * which accept then hands back.
 */
final class ContrastSeekListener implements SeekBar.OnSeekBarChangeListener {

    private final PhotoAdjustContrastActivity activity;

    ContrastSeekListener(PhotoAdjustContrastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.progress = progress;
        // Maps 0-100 linearly to 0-2; for example, progress 75 gives 1.5.
        activity.amount = progress / 50f * 1f;
        activity.contrastFilter.setContrast(activity.amount);
        // The input is activity.pixels, not the previous editedBitmap, so each preview reflects
        // only the current amount.
        int[] out = activity.contrastFilter.filter(activity.pixels, activity.imageWidth, activity.imageHeight);
        // Rebuilt on each move, so editedBitmap always matches what the view shows.
        activity.editedBitmap = Bitmap.createBitmap(out, activity.imageWidth, activity.imageHeight, Bitmap.Config.ARGB_8888);
        activity.pictureView.setImageBitmap(activity.editedBitmap);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
