/*
 * Receives the encoder's end-of-session callback and reads its result code. It then does all
 * screen work on the UI thread: clearing keep-screen-on, updating the stepper and progress, and
 * routing to the ad, the result, a plain finish or the failure screen. The ad itself comes from
 * SlideShowAdLoadCallback through activity.interstitialAd.
 */
package callbacks;

import android.content.Intent;
import android.view.WindowManager;
import android.widget.Toast;

import com.telsara.photoeditor.R;
import com.telsara.photoeditor.phototools.convert.result.MediaResultFailedActivity;
import com.telsara.photoeditor.phototools.slideshow.SlideShowGenerateActivity;

import moe.feng.common.stepperview.VerticalStepperItemView;

import processing.ProcessSession;
import processing.ResultCode;
import processing.SessionDoneCallback;

/**
 * End of the slideshow encoding, the same three ways as the image tools' ProcessResultListener:
 * 0 shows the ad if one is loaded and opens the result, 255 (cancelled) closes the screen, and any
 * other code opens the failure screen with what went wrong.
 */
public final class SlideShowCompleteCallback implements SessionDoneCallback {

    public final SlideShowGenerateActivity activity;

    public SlideShowCompleteCallback(SlideShowGenerateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSessionDone(final ProcessSession session) {
        // A null session is ignored, leaving the screen as it is.
        if (session == null) return;
        // Read before posting, so the runnable works on a fixed value.
        final ResultCode resultCode = session.resultCode;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared in every outcome, so the screen may sleep again once encoding stops.
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                // A null result code falls through to the failure branch.
                if (resultCode != null && resultCode.value == ResultCode.SUCCESS) {
                    // Marks the second stepper step done and sets the bar to 100, even if the last
                    // progress report was lower.
                    activity.stepperItems[1].setState(VerticalStepperItemView.STATE_DONE);
                    activity.progressBar.setProgress(100);
                    activity.valueView.setText("100 %");
                    if (activity.interstitialAd != null) {
                        // Here the result opens from the ad's dismiss or show-failure callback,
                        // not from this method.
                        activity.interstitialAd.show(activity);
                    } else {
                        SlideShowGenerateActivity.launchResult(activity);
                    }
                } else if (resultCode != null && resultCode.value == ResultCode.CANCEL) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.processing_cancelled_text), Toast.LENGTH_SHORT).show();
                    activity.finish();
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.processing_failed_text), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(activity, MediaResultFailedActivity.class);
                    intent.putExtra("failure_stack_trace", session.failureStackTrace);
                    activity.startActivity(intent);
                    // Finished after starting the failure screen, so back does not return to the
                    // generator.
                    activity.finish();
                }
            }
        });
    }
}
