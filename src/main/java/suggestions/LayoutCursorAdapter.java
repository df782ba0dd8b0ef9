package suggestions;

import android.content.Context;
import android.view.LayoutInflater;

public abstract class LayoutCursorAdapter extends CursorAdapterBase {
    public int dropDownLayout;
    public LayoutInflater inflater;
    public int layout;

    /**
     * The drop-down uses the same layout as the main rows until it is changed.
     */
    @Deprecated
    public LayoutCursorAdapter(Context context, int layout) {
        super(context);
        this.layout = layout;
        this.dropDownLayout = layout;
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }
}
