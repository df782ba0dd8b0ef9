/*
 * Reacts to the filter seek bar by passing each new value to the edit screen's filter adjuster and
 * rendering the preview again through gpuImage. For adjustable filters it also shows the number
 * and starts the HideTimer over. All the state it touches belongs to the PhotoFilterEditActivity
 * it is given, and it keeps none of its own.
 */
package com.telsara.photoeditor.photofilters;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.SeekBar;

import holders.SharedBitmapHolder;
import photofilters.HideTimer;

public final class FilterSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final PhotoFilterEditActivity editActivity;

    public FilterSeekBarListener(PhotoFilterEditActivity editActivity) {
        this.editActivity = editActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
        // fromUser is never checked, so changes made in code run this path just as user drags do.
        if (editActivity.filterAdjustability != null) {
            editActivity.filterAdjustability.setValue(value);
        }
        Bitmap originalBitmap = editActivity.originalBitmap;
        if (originalBitmap != null) {
            try {
                // The filter is always applied to the untouched original, so moving the bar back
                // restores earlier output. The result is also kept in SharedBitmapHolder.bitmap.
                Bitmap filteredBitmap = SharedBitmapHolder.bitmap = editActivity.gpuImage.getBitmapWithFilterApplied(originalBitmap);
                editActivity.imagePreview.setImageBitmap(filteredBitmap);
            } catch (Exception e) {
                // the previous preview stays when the filter cannot be applied
            }
        }

        if (editActivity.filterAdjustability != null && editActivity.filterAdjustability.isAdjustable()) {
            try {
                editActivity.seekBarValue.setText("" + value);
                editActivity.seekBarValue.setVisibility(View.VISIBLE);
                // Only one HideTimer is kept. The earlier one is cancelled before a new one
                // starts, so each change starts it over.
                if (editActivity.hideTimer != null) {
                    editActivity.hideTimer.cancel();
                }
                editActivity.hideTimer = new HideTimer(editActivity);
                editActivity.hideTimer.start();
            } catch (Exception e) {
                // If showing the value fails, the label is hidden instead of keeping an old
                // number.
                editActivity.seekBarValue.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
