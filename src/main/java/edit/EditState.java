/*
 * Static fields shared between the edit screens.
 */
package edit;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * The "edit" flow's picture, and the undo history of the edit hub.
 */
public final class EditState {
    public static Bitmap bitmap;
    /**
     * Created once when the class loads; the entries stay referenced until they are removed from
     * the list.
     */
    public static ArrayList<Bitmap> history = new ArrayList<>();
}
