/*
 * Base cursor adapter that stores one row layout, used for both normal and drop-down rows, along
 * with an inflater for subclasses.
 */
package suggestions;

import android.content.Context;
import android.view.LayoutInflater;

public abstract class LayoutCursorAdapter extends androidx.cursoradapter.widget.CursorAdapter {
    public int dropDownLayout;
    public LayoutInflater inflater;
    public int layout;

    @Deprecated
    public LayoutCursorAdapter(Context context, int layout) {
        // Starts with no cursor and with auto-requery turned off.
        super(context, null, false);
        this.layout = layout;
        this.dropDownLayout = layout;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
