/*
 * A static slot holding one picture at a time; each assignment replaces the last.
 */
package holders;

import android.graphics.Bitmap;

/**
 * The picture that the intermediate screen hands to the tool it opens.
 */
public final class DefaultBitmapHolder {
    public static Bitmap bitmap;
}
