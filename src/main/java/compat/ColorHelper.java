/*
 * Delegates to ContextCompat, which picks the lookup that suits the running API level.
 */
package compat;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * Resolves a colour resource to its ARGB value on every API level.
 */
public final class ColorHelper {
    private ColorHelper() {
    }

    public static int getColor(Context context, @ColorRes int id) {
        // The result is an ARGB int ready for painting, not a resource id.
        return ContextCompat.getColor(context, id);
    }
}
