/*
 * The add-text dialog's way out, which reads and adds nothing: unlike AddTextProceedListener, it
 * never looks at the typed text.
 */
package ui.listeners;

import android.content.DialogInterface;

import com.telsara.photoeditor.phototext.PhotoTextParentActivity;

/**
 * Closes a dialog and hides the soft keyboard before dismissing it.
 */
public final class AddTextGoBackListener implements DialogInterface.OnClickListener {

    /**
     * Held only for hideKeyboard; the dialog itself arrives through onClick.
     */
    public final PhotoTextParentActivity activity;

    public AddTextGoBackListener(PhotoTextParentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Hidden first so the keyboard does not linger once the dialog is gone.
        activity.hideKeyboard();
        dialog.dismiss();
    }
}
