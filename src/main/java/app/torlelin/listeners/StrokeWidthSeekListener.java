/*
 * Keeps stroke width in step with a SeekBar: every progress change, from the user or from code,
 * updates the activity's stored width, the label and the shared paint.
 */
package app.torlelin.listeners;

import android.widget.SeekBar;
import android.widget.TextView;

import com.telsara.photoeditor.torlelin.TorleLinParentActivity;

public final class StrokeWidthSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final TorleLinParentActivity activity;
    public final TextView label;

    public StrokeWidthSeekListener(TorleLinParentActivity activity, TextView label) {
        this.activity = activity;
        this.label = label;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        activity.strokeWidth = progress;
        // Joining with an empty string makes text from the int, so setText shows the number
        // instead of treating it as a resource id.
        label.setText("" + activity.strokeWidth);
        activity.paint.setStrokeWidth(activity.strokeWidth);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) { /* Not Used */
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) { /* Not Used */
    }
}
