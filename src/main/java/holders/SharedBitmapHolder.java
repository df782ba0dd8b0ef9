/*
 * A single static slot; assigning a new picture replaces the old reference.
 */
package holders;

import android.graphics.Bitmap;

/**
 * The "filters" flow's picture.
 */
public final class SharedBitmapHolder {
    public static Bitmap bitmap;
}
