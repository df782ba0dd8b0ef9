/*
 * Counts down 1.5 seconds, then hides the edit screen's seek bar value label; the ticks every 750
 * ms do nothing, so only the end matters.
 */
package photofilters;

import android.os.CountDownTimer;
import android.view.View;

import com.telsara.photoeditor.photofilters.PhotoFilterEditActivity;

public final class HideTimer extends CountDownTimer {
    public final PhotoFilterEditActivity activity;

    public HideTimer(PhotoFilterEditActivity activity) {
        super(1500L, 750L);
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        // The value label disappears.
        this.activity.seekBarValue.setVisibility(View.GONE);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }
}
