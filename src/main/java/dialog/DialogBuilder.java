/*
 * Adds nothing to MaterialAlertDialogBuilder. Only the constructor that takes a theme overlay is
 * exposed, so every caller passes one.
 */
package dialog;

import android.content.Context;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * The app's dialogs: a Material alert dialog with the given theme overlay (0 for the default).
 */
public class DialogBuilder extends MaterialAlertDialogBuilder {
    public DialogBuilder(Context context, int themeResId) {
        super(context, themeResId);
    }
}
