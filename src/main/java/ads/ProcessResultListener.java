/*
 * Routes the processing activity to its next screen when a media processing session ends, posting
 * each branch's work with runOnUiThread so dialogs, views and activities are touched on the main
 * thread. On success, the progress dialog is closed and the stored interstitial ad is shown, and
 * its dismissal callback then opens the result. On cancel, a short message is shown and the
 * activity finishes. Any other outcome, including a null result code, opens the failure screen
 * with the session's stack trace.
 */
package ads;

import android.content.Intent;
import android.view.WindowManager;
import android.widget.Toast;

import com.telsara.photoeditor.R;
import com.telsara.photoeditor.phototools.convert.process.MediaProcessActivity;
import com.telsara.photoeditor.phototools.convert.result.MediaResultFailedActivity;

import processing.ProcessSession;
import processing.ResultCode;
import processing.SessionDoneCallback;

public final class ProcessResultListener implements SessionDoneCallback {

    public final MediaProcessActivity activity;

    public ProcessResultListener(MediaProcessActivity activityInstance){
        activity = activityInstance;
    }

    @Override
    public final void onSessionDone(final ProcessSession sessionResult) {
        // A null session is ignored entirely: no dialog is closed and the activity stays where it
        // is.
        if(sessionResult != null){
            ResultCode resultCode = sessionResult.resultCode;
            // A null code skips both checks and falls through to the failure branch, not to
            // cancel.
            if(resultCode != null && resultCode.value == ResultCode.SUCCESS){

                //we have to play ad and then move to result activity
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //first hide the progress dialog
                        if(null != activity.cancelDialog){
                            if (activity.cancelDialog.isShowing()) {
                                activity.cancelDialog.dismiss();
                            }
                        }
                        //now show the ad and then open result
                        if(activity.interstitialAd != null){
                            activity.interstitialAd.show(activity);
                        }else{
                            MediaProcessActivity.openResult(activity);
                        }
                    }
                });
            }else if(resultCode != null && resultCode.value == ResultCode.CANCEL){

                // cancelled: hide the dialog, tell the user and close
                activity.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    if(null != activity.cancelDialog){
                                        if (activity.cancelDialog.isShowing()) {
                                            activity.cancelDialog.dismiss();
                                        }
                                    }
                                    // Clearing the keep-screen-on flag lets the display sleep
                                    // again now that work has stopped.
                                    activity.getWindow().clearFlags(
                                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                                    );
                                    Toast.makeText(
                                            activity,
                                            activity.getResources().getString(R.string.processing_cancelled_text),
                                            Toast.LENGTH_SHORT
                                    ).show();
                                    // Finishing closes the processing screen without opening any
                                    // result screen.
                                    activity.finish();

                                }catch(Exception e){
                                    // A failure while updating the UI is printed, and the activity
                                    // is still finished so the user is not left on a stopped
                                    // processing screen.
                                    e.printStackTrace();

                                    activity.finish();
                                }
                            }
                        }
                );
            }else{

                //show the failure message and open the failure screen with the stack trace
                activity.runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                activity.getWindow().clearFlags(
                                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                                );
                                Toast.makeText(
                                        activity,
                                        activity.getResources().getString(R.string.processing_failed_text),
                                        Toast.LENGTH_SHORT
                                ).show();
                                // The stack trace is forwarded unchanged under the
                                // failure_stack_trace extra key.
                                String errorMessage = sessionResult.failureStackTrace;
                                Intent intent = new Intent(activity, MediaResultFailedActivity.class);
                                intent.putExtra("failure_stack_trace", errorMessage);
                                activity.startActivity(intent);
                                // Finishing after starting the failure screen removes this
                                // activity from the back stack, so Back does not return to it.
                                activity.finish();
                            }
                        }
                );
            }
        }
    }
}
