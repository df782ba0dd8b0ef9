/*
 * Shared state for the rating listeners; each one receives this manager and reaches the context,
 * the activity and the preferences through it.
 */
package rating;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds what Home's rating prompt works with: the context, the "PhotoEditorRating" preferences
 * (key "rate_never") and the activity that the prompt may close.
 */
public class RatingManager
{
    public static final String PREFERENCES_NAME = "PhotoEditorRating";
    public static final String KEY_NEVER = "rate_never";

    public Context context;
    public SharedPreferences preferences;
    public Activity activity;
    public RatingDialogHelper dialogHelper;

    public RatingManager(Context context, SharedPreferences preferences, Activity activity)
    {
        this.context = context;
        this.preferences = preferences;
        this.activity = activity;
        // The helper is built from the same context and reads the preferences file by name, not
        // through this object's preferences field.
        this.dialogHelper = new RatingDialogHelper(context);
    }

    /**
     * Stores whether the prompt is never to be shown again.
     */
    public final void setNeverShow(boolean neverShow)
    {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read straight after sees the new value.
        preferences.edit().putBoolean(KEY_NEVER, neverShow).apply();
    }
}
