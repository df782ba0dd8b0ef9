package app.torlelin.listeners;

import android.view.View;

import androidx.appcompat.app.b_2;

import com.telsara.photoeditor.R;
import com.telsara.photoeditor.torlelin.TorleLinParentActivity;

import util.ColorHelper;

/**
 * Swatch handler that sets the activity's shared paint to the light green resource colour, then
 * closes the picker dialog.
 */
public final class LightGreenColorListener implements View.OnClickListener {

    public final TorleLinParentActivity activity;
    public final b_2 dialog;

    public LightGreenColorListener(TorleLinParentActivity activity, b_2 dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The colour goes onto the activity's paint, so it persists after the dialog is dismissed.
        activity.paint.setColor(ColorHelper.getColor(activity, R.color.light_green));
        dialog.dismiss();
    }
}
