/*
 * Handles a click on the white swatch: textColorMode on the shared PhotoTextParentActivity picks
 * whether the text or the background colour is set, and then the palette closes.
 */
package ui.listeners;

import android.view.View;

import com.telsara.photoeditor.R;
import com.telsara.photoeditor.phototext.PhotoTextParentActivity;
import compat.ColorHelper;

public final class WhiteColorListener implements View.OnClickListener {

    public final PhotoTextParentActivity activity;

    public WhiteColorListener(PhotoTextParentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The indicator shows the card background colour, while white is stored as the choice
        if (activity.textColorMode) {
            activity.textColorIndicator.setBackgroundColor(ColorHelper.getColor(activity, R.color.card_background_color));
            // As with the other swatches, this is a resource id, not a resolved colour int.
            activity.textColor = R.color.white;
        } else {
            // Only a background pick hides the none label; no listener here shows it again.
            activity.noneText.setVisibility(View.GONE);
            activity.bgColorIndicator.setBackgroundColor(ColorHelper.getColor(activity, R.color.card_background_color));
            activity.bgColor = R.color.white;
        }
        // Runs in either mode, so the background row that EnableTextModeListener hides is shown
        // again.
        activity.bgColorContainer.setVisibility(View.VISIBLE);
        activity.colorSelectParent.setVisibility(View.GONE);
    }
}
