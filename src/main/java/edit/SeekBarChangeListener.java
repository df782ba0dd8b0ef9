/*
 * Drives the adjust screen's live preview. Each change of the bar updates filterAdjuster, renders
 * through gpuImage and shows the result in pictureView. For an adjustable filter it also shows the
 * number, which SeekBarValueTimer hides later. All state lives on the activity, which is how the
 * listener and the timer share it.
 */
package edit;

import android.view.View;
import android.widget.SeekBar;

import com.telsara.photoeditor.photoedit.PhotoCommonEditActivity;

/**
 * Sets the adjust screen's filter to the bar's value (0 to 100, 50 in the middle) and renders
 * EditState.bitmap with it again. The result becomes the screen's filteredBitmap, which accept
 * hands back.
 */
public final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final PhotoCommonEditActivity activity;

    public SeekBarChangeListener(PhotoCommonEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.filterAdjuster.setValue(progress);
        // Always from the untouched input, so moving the bar back restores the earlier output.
        activity.filteredBitmap = activity.gpuImage.getBitmapWithFilterApplied(EditState.bitmap);
        activity.pictureView.setImageBitmap(activity.filteredBitmap);

        if (activity.filterAdjuster.isAdjustable()) {
            // The label shows the raw bar position, for example 50 in the middle, not any value
            // derived from it.
            activity.seekBarValueText.setText("" + progress);
            activity.seekBarValueParent.setVisibility(View.VISIBLE);
            // One timer at a time: each move starts the 1.5 s again.
            if (activity.seekBarValueTimer != null)
                activity.seekBarValueTimer.cancel();
            // The new timer is stored on the activity so the next change can cancel it.
            activity.seekBarValueTimer = new SeekBarValueTimer(activity);
            activity.seekBarValueTimer.start();
        }
    }

    /**
     * Touch start and stop need no work, because every change already renders.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
