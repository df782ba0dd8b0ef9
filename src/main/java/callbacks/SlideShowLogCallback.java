/*
 * Called by the encoder for each log line; each call replaces the shown text, so only the latest
 * line stays visible.
 */
package callbacks;

import com.telsara.photoeditor.phototools.slideshow.SlideShowGenerateActivity;

import processing.LogEntry;
import processing.MessageCallback;

/**
 * Shows the encoder's latest log line under the progress bar.
 */
public final class SlideShowLogCallback implements MessageCallback {

    public final SlideShowGenerateActivity activity;

    public SlideShowLogCallback(SlideShowGenerateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMessage(final LogEntry logEntry) {
        // View changes must run on the UI thread, so the update is posted there.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.messageView.setText(logEntry.message);
            }
        });
    }
}
