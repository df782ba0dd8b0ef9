/*
 * Dialog button handler that does nothing but dismiss the dialog; the button index is ignored.
 */
package app.torlelin.listeners;

import android.content.DialogInterface;

public final class DialogDismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
