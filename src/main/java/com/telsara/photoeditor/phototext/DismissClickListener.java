/*
 * Dialog button listener that only dismisses the dialog it is attached to.
 */
package com.telsara.photoeditor.phototext;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
