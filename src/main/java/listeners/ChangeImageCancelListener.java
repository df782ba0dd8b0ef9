/*
 * Holds no state, so one instance may be shared by every dialog that needs it.
 */
package listeners;

import android.content.DialogInterface;

/**
 * Only dismisses its dialog.
 */
public final class ChangeImageCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
