/*
 * Writes show_dialog as false to the editor's shared preferences when the box is ticked. Unticking
 * writes nothing, so a tick cannot be undone from here.
 */
package com.telsara.photoeditor.photocollage;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

/**
 * The "never show" box of the old collage editor's drag and zoom hint: when ticked, the hint stays
 * hidden from then on.
 */
final class HintCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    private final PhotoCollageEditActivity activity;

    HintCheckedChangeListener(PhotoCollageEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            SharedPreferences.Editor editor = activity.preferences.edit();
            editor.putBoolean("show_dialog", false);
            // apply saves the change in the background, without blocking the click.
            editor.apply();
        }
    }
}
