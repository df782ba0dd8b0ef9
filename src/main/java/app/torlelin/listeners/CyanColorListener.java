/*
 * One of several swatch listeners that differ only in the colour resource; each is built with the
 * open picker dialog and changes the activity's paint.
 */
package app.torlelin.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.telsara.photoeditor.R;
import com.telsara.photoeditor.torlelin.TorleLinParentActivity;

import compat.ColorHelper;

/**
 * Swatch handler that sets the activity's shared paint to the cyan resource colour, then closes
 * the picker dialog.
 */
public final class CyanColorListener implements View.OnClickListener {

    /**
     * Owner of the paint that this click recolours.
     */
    public final TorleLinParentActivity activity;
    /**
     * The dialog that shows this swatch; it is closed on every pick.
     */
    public final AlertDialog dialog;

    public CyanColorListener(TorleLinParentActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The colour goes onto the activity's paint, so it persists after the dialog is dismissed.
        activity.paint.setColor(ColorHelper.getColor(activity, R.color.cyan));
        dialog.dismiss();
    }
}
