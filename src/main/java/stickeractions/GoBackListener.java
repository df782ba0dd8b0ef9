/*
 * Only dismisses; it writes no preference, so choosing it leaves the hint's never-show setting
 * unchanged.
 */
package stickeractions;

import android.content.DialogInterface;

/**
 * The "go back" button of the sticker screen's drag and zoom hint: closes the hint.
 */
public final class GoBackListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
