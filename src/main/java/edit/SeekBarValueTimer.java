/*
 * Counts down 1500 ms with a tick every 750 ms, but only the finish does anything.
 */
package edit;

import android.os.CountDownTimer;
import android.view.View;

import com.telsara.photoeditor.photoedit.PhotoCommonEditActivity;

/**
 * Hides the adjust screen's value label 1.5 s after the last move of the bar.
 */
public final class SeekBarValueTimer extends CountDownTimer {
    public final PhotoCommonEditActivity activity;

    public SeekBarValueTimer(PhotoCommonEditActivity activity) {
        super(1500L, 750L);
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        activity.seekBarValueParent.setVisibility(View.GONE);
    }

    /**
     * Ticks do nothing. A cancelled CountDownTimer never reaches onFinish, so a newer move of the
     * bar keeps the label visible.
     */
    @Override
    public final void onTick(long millisUntilFinished) {
    }
}
