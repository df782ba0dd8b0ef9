/*
 * Shows each log message from the processing layer in the activity's message view, replacing the
 * previous text, with the update posted to the UI thread.
 */
package ads;

import com.telsara.photoeditor.phototools.convert.process.MediaProcessActivity;

import processing.LogEntry;
import processing.MessageCallback;

public final class ProgressTextListener implements MessageCallback {

    public final MediaProcessActivity activity;

    public ProgressTextListener(MediaProcessActivity activityInstance){
        activity = activityInstance;
    }

    @Override
    public final void onMessage(final LogEntry logEntry){
        activity.runOnUiThread(new Runnable(){
            public void run() {
                activity.progressMessageView.setText(logEntry.message);
            }
        });
    }

}
