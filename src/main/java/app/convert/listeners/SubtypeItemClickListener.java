/*
 * When an output option is picked, updates the activity's output format, target format and output
 * icon. The index is applied within the row of the currently selected input.
 */
package app.convert.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.telsara.photoeditor.phototools.convert.ImageConverterActivity;

public final class SubtypeItemClickListener implements AdapterView.OnItemClickListener {
    public final ImageConverterActivity activity;

    @Override
    public final void onItemClick(AdapterView<?> parent, View option, int index, long id) {
        // The index addresses the row chosen by selectedInputIndex, so the three per-input arrays
        // need row lengths that match the shown options, or this throws
        // ArrayIndexOutOfBoundsException.
        activity.outputFormat = activity.outputFormatsByInput[activity.selectedInputIndex][index];
        activity.targetFormat = activity.outputFormatOptions[activity.selectedInputIndex][index];
        activity.outputLayout.setStartIconDrawable(activity.formatIconsByInput[activity.selectedInputIndex][index]);
    }

    public SubtypeItemClickListener(ImageConverterActivity activity) {
        this.activity = activity;
    }
}
