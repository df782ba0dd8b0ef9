/*
 * Gives the button a handler that does nothing. The alert dialog still dismisses itself after the
 * click.
 */
package listeners;

import android.content.DialogInterface;

/**
 * Empty on purpose: the button closes its dialog and does nothing else.
 */
public final class GoBackListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        //do nothing
    }
}
