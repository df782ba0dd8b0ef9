/*
 * Dialog button listener that only dismisses the dialog it was clicked in, used as a cancel
 * action.
 */
package com.telsara.photoeditor.photosticker;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
