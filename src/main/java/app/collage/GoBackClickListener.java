/*
 * Dismisses only the hint dialog and writes nothing, leaving the show_dialog preference as it was.
 */
package app.collage;

import android.content.DialogInterface;

/**
 * The "go back" button of the collage's drag and zoom hint: closes the hint.
 */
public final class GoBackClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
