/*
 * Closes the snackbar kept in the field when the snackbar's own action button is tapped.
 */
package app.snackbar;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * The action button of a hint snackbar: closes the snackbar.
 */
public final class SnackbarActionListener implements View.OnClickListener {

    public final Snackbar snackbar;

    public SnackbarActionListener(Snackbar snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public void onClick(View v) {
        snackbar.dismiss();
    }
}
