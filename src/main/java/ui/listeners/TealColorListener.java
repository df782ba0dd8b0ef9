/*
 * Handles a click on the teal swatch: textColorMode on the shared PhotoTextParentActivity picks
 * whether the text or the background colour is set, and then the palette closes.
 */
package ui.listeners;

import android.view.View;

import com.telsara.photoeditor.R;
import com.telsara.photoeditor.phototext.PhotoTextParentActivity;
import compat.ColorHelper;

public final class TealColorListener implements View.OnClickListener {

    public final PhotoTextParentActivity activity;

    public TealColorListener(PhotoTextParentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.textColorMode) {
            activity.textColorIndicator.setBackgroundColor(ColorHelper.getColor(activity, R.color.teal));
            // Stores the resource id, not a colour int; only the indicator gets the value looked
            // up through ColorHelper.
            activity.textColor = R.color.teal;
        } else {
            activity.noneText.setVisibility(View.GONE);
            activity.bgColorIndicator.setBackgroundColor(ColorHelper.getColor(activity, R.color.teal));
            activity.bgColor = R.color.teal;
        }
        // Runs in either mode, so the background row that EnableTextModeListener hides is shown
        // again.
        activity.bgColorContainer.setVisibility(View.VISIBLE);
        activity.colorSelectParent.setVisibility(View.GONE);
    }
}
