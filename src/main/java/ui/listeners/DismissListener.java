package ui.listeners;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog; unlike AddTextGoBackListener, it leaves the keyboard alone.
 */
public final class DismissListener implements DialogInterface.OnClickListener {

    public DismissListener() {
        super();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
