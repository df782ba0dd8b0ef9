/*
 * Updates the processing screen on the UI thread each time the processing layer reports progress
 * statistics. While the activity is processing, the percentage text and indicator are set to zero.
 * If that throws, the text is hidden and the indicator becomes indeterminate. In every case, the
 * statistics' string form replaces the message text.
 */
package ads;

import android.view.View;

import com.telsara.photoeditor.R;
import com.telsara.photoeditor.phototools.convert.process.MediaProcessActivity;

import processing.ProgressStats;
import processing.ProgressStatsCallback;

public final class ProgressListener implements ProgressStatsCallback {

    public final MediaProcessActivity activity;

    public ProgressListener(MediaProcessActivity activityInstance){
        activity = activityInstance;
    }

    @Override
    public final void onProgressStats(final ProgressStats statistics) {
        activity.runOnUiThread(new Runnable(){
            public void run() {

                if(activity.isProcessing == true){
                    try{

                        activity.progressInfoView.setText(activity.getResources().getString(R.string.progress_text)+" : 0 %");
                        activity.progressIndicator.setProgressCompat(0,true);

                    }catch(Exception e){
                        activity.progressInfoView.setVisibility(View.INVISIBLE);
                        activity.progressIndicator.setIndeterminate(true);
                    }
                }

                activity.progressMessageView.setText(statistics.toString());
            }
        });
    }
}
