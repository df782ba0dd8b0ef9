/*
 * Opens the colour palette in text mode, so the next swatch click sets the text colour rather than
 * the background colour.
 */
package ui.listeners;

import android.view.View;

import com.telsara.photoeditor.phototext.PhotoTextParentActivity;

public final class EnableTextModeListener implements View.OnClickListener {

    public final PhotoTextParentActivity activity;

    public EnableTextModeListener(PhotoTextParentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard();
        activity.textColorMode = true;
        // Hides the background row while choosing a text colour; every colour listener makes it
        // visible again after a pick.
        activity.bgColorContainer.setVisibility(View.GONE);
        activity.colorSelectParent.setVisibility(View.VISIBLE);
    }
}
