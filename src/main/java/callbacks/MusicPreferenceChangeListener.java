/*
 * Maps the three radio buttons to activity.audioChoice and shows the device file picker row only
 * for the device option.
 */
package callbacks;

import android.view.View;
import android.widget.RadioGroup;

import com.telsara.photoeditor.R;
import com.telsara.photoeditor.phototools.slideshow.SlideShowHomeActivity;

/**
 * Music choice: 2 is the default music, 3 a file from the device (its picker is shown only then),
 * 1 no music.
 */
public final class MusicPreferenceChangeListener implements RadioGroup.OnCheckedChangeListener {

    public final SlideShowHomeActivity activity;

    public MusicPreferenceChangeListener(SlideShowHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_music_from_device) {
            activity.audioChoice = 3;
            activity.audioFilePickerParent.setVisibility(View.VISIBLE);
        } else if (checkedId == R.id.rb_default_music) {
            activity.audioChoice = 2;
            // Hiding the picker row leaves audioPath as it is, so a file picked earlier stays
            // recorded.
            activity.audioFilePickerParent.setVisibility(View.GONE);
        } else {
            activity.audioChoice = 1;
            activity.audioFilePickerParent.setVisibility(View.GONE);
        }
    }
}
