/*
 * Stores show_dialog as false in the activity's preferences when the box is ticked.
 */
package stickeractions;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.telsara.photoeditor.photosticker.StickerParentActivity;

/**
 * The "never show" box of the sticker screen's drag and zoom hint: when ticked, the hint stays hidden.
 */
public final class NeverShowCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final StickerParentActivity activity;

    public NeverShowCheckListener(StickerParentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unticking writes nothing, so a false stored earlier in the same dialog stays false.
        if (isChecked) {
            SharedPreferences.Editor editor = activity.preferences.edit();
            editor.putBoolean("show_dialog", false);
            // apply() makes the value readable at once and saves it to disk in the background.
            editor.apply();
        }
    }
}
