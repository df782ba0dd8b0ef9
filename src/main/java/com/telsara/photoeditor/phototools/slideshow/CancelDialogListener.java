/*
 * Implements a dialog button handler that only dismisses its dialog, whichever button was pressed.
 */
package com.telsara.photoeditor.phototools.slideshow;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener{

    public CancelDialogListener() {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
