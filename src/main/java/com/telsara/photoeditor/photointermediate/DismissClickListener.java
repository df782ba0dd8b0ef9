/*
 * Dialog button listener that only dismisses the dialog it was clicked in; confirmExit uses it for
 * the cancel button.
 */
package com.telsara.photoeditor.photointermediate;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
    }
}
