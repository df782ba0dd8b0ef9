/*
 * Reads "rate_never" afresh on each call, with a default of false, so the prompt shows until
 * setNeverShow(true) has been stored in that file.
 */
package rating;

import android.content.Context;

/**
 * Decides whether the rating prompt is shown. The decision lives in the preferences only, so any
 * instance gives the same answer.
 */
public class RatingDialogHelper
{
    public Context context;

    public RatingDialogHelper(Context context)
    {
        this.context = context;
    }

    public final boolean shouldShow()
    {
        return !context.getSharedPreferences(RatingManager.PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(RatingManager.KEY_NEVER, false);
    }
}
