/*
 * One static field; it holds its picture until some screen assigns a new one.
 */
package effects;

import android.graphics.Bitmap;

/**
 * The "effects" flow's picture.
 */
public final class EffectsState {
    public static Bitmap bitmap;
}
