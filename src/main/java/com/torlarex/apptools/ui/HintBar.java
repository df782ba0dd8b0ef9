/*
 * Wraps a Material Snackbar so a caller gets a bar with a self-closing action in one call.
 */
package com.torlarex.apptools.ui;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * A one-line hint at the bottom of the screen with an action that closes it.
 */
public final class HintBar {

    private HintBar() {
    }

    /**
     * Shows text under view's window with the action label; it stays until the action is tapped
     * when indefinite is true, and for a long while otherwise.
     */
    public static Snackbar show(View view, String text, String action, boolean indefinite) {
        final Snackbar snackbar = Snackbar.make(view, text, indefinite ? Snackbar.LENGTH_INDEFINITE : Snackbar.LENGTH_LONG);
        // The action text is upper-cased, so action must not be null. The listener captures the
        // final snackbar, so it closes the same bar it belongs to.
        snackbar.setAction(action.toUpperCase(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
        snackbar.show();
        // The bar is returned so a caller can dismiss an indefinite one itself.
        return snackbar;
    }
}
