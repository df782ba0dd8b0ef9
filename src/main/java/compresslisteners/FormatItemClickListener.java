/*
 * Handles a pick in the compress screen's format dropdown by writing three fields of
 * ImageCompressActivity.
 */
package compresslisteners;

import android.view.View;
import android.widget.AdapterView;

import com.telsara.photoeditor.phototools.compress.ImageCompressActivity;

/**
 * index selects a row in formatNames and formatIcons; the compressed file keeps the chosen format.
 */
public final class FormatItemClickListener implements AdapterView.OnItemClickListener {
    public final ImageCompressActivity activity;

    public FormatItemClickListener(ImageCompressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View option, int index, long id) {
        // index must be valid for both formatNames and formatIcons, so the two arrays need the
        // same length and order. For example, index 1 sets the second name and the second icon.
        activity.selectedFormatIndex = index;
        activity.outputFormat = activity.formatNames[index];
        activity.inputLayout.setStartIconDrawable(activity.formatIcons[index]);
    }
}
