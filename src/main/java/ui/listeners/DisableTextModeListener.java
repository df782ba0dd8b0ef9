/*
 * Opens the colour palette in background mode, so the next swatch click sets the background colour
 * instead of the text colour.
 */
package ui.listeners;

import android.view.View;

import com.telsara.photoeditor.phototext.PhotoTextParentActivity;

public final class DisableTextModeListener implements View.OnClickListener {

    public final PhotoTextParentActivity activity;

    public DisableTextModeListener(PhotoTextParentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard();
        // Cleared here so the colour listeners take their background branch; unlike the enable
        // listener, the background row stays visible.
        activity.textColorMode = false;
        activity.colorSelectParent.setVisibility(View.VISIBLE);
    }
}
