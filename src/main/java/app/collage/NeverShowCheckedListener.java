/*
 * Stores the never-show choice in the activity's preferences under the key show_dialog.
 */
package app.collage;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.telsara.photoeditor.photocollage.CollageEditActivity;

/**
 * The "never show" box of the collage's drag and zoom hint: when ticked, the hint stays hidden.
 */
public final class NeverShowCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final CollageEditActivity activity;

    public NeverShowCheckedListener(CollageEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unticking writes nothing, so once false is stored, this box cannot set it back to true.
        if (isChecked) {
            SharedPreferences.Editor editor = activity.prefs.edit();
            editor.putBoolean("show_dialog", false);
            // apply saves in the background, so the tap is not blocked by disk work.
            editor.apply();
        }
    }
}
