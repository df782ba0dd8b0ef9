/*
 * Copies the seek bar's position into the activity's textSize and shows that number beside the
 * bar; the touch start and stop callbacks do nothing.
 */
package ui.listeners;

import android.widget.SeekBar;

import com.telsara.photoeditor.phototext.PhotoTextParentActivity;

public final class TextSizeListener implements SeekBar.OnSeekBarChangeListener {

    public final PhotoTextParentActivity activity;

    public TextSizeListener(PhotoTextParentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs on every change, including changes made in code, because fromUser is never checked.
        activity.hideKeyboard();
        activity.textSize = progress;
        // Appending "" turns the int into text, so a progress of 24 is shown as "24" rather than
        // being read as a resource id.
        activity.textSizeValue.setText(activity.textSize + "");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
