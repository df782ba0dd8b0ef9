/*
 * Mirrors each value of the compress screen's slider into the activity.
 */
package compresslisteners;

import com.google.android.material.slider.Slider;
import com.telsara.photoeditor.R;
import com.telsara.photoeditor.phototools.compress.ImageCompressActivity;

/**
 * Keeps the compression level and its label in step with the slider; the value is truncated to a
 * whole level, as onCreate does with the start value.
 */
public final class SliderChangeListener implements Slider.OnChangeListener {
    public final ImageCompressActivity activity;

    public SliderChangeListener(ImageCompressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        // The cast drops the fraction, so 72.9 becomes level 72.
        activity.compressionLevel = (int) value;
        // The label is the localised caption, then " : ", then the level, for example "caption :
        // 72".
        activity.levelText.setText(activity.getResources().getString(R.string.compression_level_text)
                + " : " + activity.compressionLevel);
    }
}
