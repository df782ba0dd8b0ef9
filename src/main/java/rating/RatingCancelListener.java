/*
 * Ends the app from the prompt: it dismisses the dialog, finishes the activity held by
 * RatingManager, then ends the process, so no code after System.exit runs.
 */
package rating;

import android.content.DialogInterface;

/**
 * "Cancel" of the rating prompt: the prompt came from Back, so the app is left just as the exit
 * dialog's Proceed leaves it.
 */
public final class RatingCancelListener implements DialogInterface.OnClickListener
{
    public final RatingManager manager;

    public RatingCancelListener(RatingManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        manager.activity.finish();
        System.exit(0);
    }
}
