/*
 * Sends the user to the store listing for this app's own package name, after storing the opt-out.
 */
package rating;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * "Rate" of the rating prompt: opens the app's store page (the store app, or the web page when no
 * store app is installed) and stops asking.
 */
public final class RatingProceedListener implements DialogInterface.OnClickListener
{
    public final RatingManager manager;

    public RatingProceedListener(RatingManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        String packageName = manager.context.getPackageName();

        // Stored before anything is started, so the prompt stays off even if opening the store
        // fails.
        manager.setNeverShow(true);
        dialog.dismiss();

        try
        {
            manager.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        }
        catch (ActivityNotFoundException e)
        {
            manager.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
