/*
 * Called with encoder statistics; it computes the percentage where it is called and posts only the
 * view update to the UI thread.
 */
package callbacks;

import com.telsara.photoeditor.phototools.slideshow.SlideShowGenerateActivity;

import processing.ProgressStats;
import processing.ProgressStatsCallback;

/**
 * Turns the encoded time into a percentage of the whole video (totalDurationMs).
 */
public final class SlideShowStatisticsCallback implements ProgressStatsCallback {

    public final SlideShowGenerateActivity activity;

    public SlideShowStatisticsCallback(SlideShowGenerateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressStats(final ProgressStats stats) {
        // With totalDurationMs 18000 and time 4500, 4500 * 100 / 18000 gives 25. The long keeps
        // time * 100 from overflowing an int, Math.min caps reports past the end at 100, and a
        // total of 0 gives 0 instead of dividing by zero.
        final int percent = activity.totalDurationMs > 0
                ? (int) Math.min(100, (long) stats.time * 100 / activity.totalDurationMs) : 0;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.progressBar.setProgress(percent);
                activity.valueView.setText(percent + " %");
            }
        });
    }
}
