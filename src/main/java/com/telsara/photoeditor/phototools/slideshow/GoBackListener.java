/*
 * Dialog button listener whose click does nothing of its own; used for go-back buttons.
 */
package com.telsara.photoeditor.phototools.slideshow;

import android.content.DialogInterface;

public final class GoBackListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        //do nothing
    }
}
