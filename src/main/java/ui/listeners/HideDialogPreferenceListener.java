/*
 * Saves the "show_dialog" preference as false in the activity's SharedPreferences when a checkbox
 * is ticked, which turns that dialog off.
 */
package ui.listeners;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.telsara.photoeditor.phototext.PhotoTextParentActivity;

public final class HideDialogPreferenceListener implements CompoundButton.OnCheckedChangeListener {

    public final PhotoTextParentActivity activity;

    public HideDialogPreferenceListener(PhotoTextParentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unticking writes nothing, so once the flag is stored as false this listener never sets
        // it back to true; apply() saves it asynchronously.
        if (isChecked) {
            SharedPreferences.Editor editor = activity.prefs.edit();
            editor.putBoolean("show_dialog", false);
            editor.apply();
        }
    }
}
