/*
 * Click listener that only dismisses the dialog it is attached to, whatever button was pressed.
 */
package com.telsara.photoeditor.phototools.convert.process;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }


}
