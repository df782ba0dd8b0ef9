/*
 * When an input format is picked, records its index and resets the output choice to the first
 * option for that input. It then updates the output field's text, its option list and both start
 * icons.
 */
package app.convert.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.telsara.photoeditor.phototools.convert.ImageConverterActivity;

public final class FormatItemClickListener implements AdapterView.OnItemClickListener {
    public final ImageConverterActivity activity;

    @Override
    public final void onItemClick(AdapterView<?> parent, View option, int index, long id) {
        String format = activity.inputFormatNames[index];
        activity.selectedInputIndex = index;

        // Column 0 is read from each per-input row, so every input needs at least one output
        // option.
        activity.outputFormat = activity.outputFormatsByInput[activity.selectedInputIndex][0];
        activity.targetFormat = activity.outputFormatOptions[activity.selectedInputIndex][0];

        // Passing false sets the text without filtering the dropdown's options.
        activity.outputSpinner.setText(activity.outputFormat, false);
        activity.populateOutputFormats(activity.selectedInputIndex);
        activity.inputLayout.setStartIconDrawable(activity.formatIcons[index]);
        activity.outputLayout.setStartIconDrawable(activity.formatIconsByInput[index][0]);
    }

    public FormatItemClickListener(ImageConverterActivity activity) {
        this.activity = activity;
    }
}
