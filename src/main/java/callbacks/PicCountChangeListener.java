/*
 * Runs for user drags and code changes alike, since fromUser is not checked.
 */
package callbacks;

import com.google.android.material.slider.Slider;
import com.telsara.photoeditor.R;
import com.telsara.photoeditor.phototools.slideshow.SlideShowHomeActivity;

/**
 * Keeps the picture count and its label in step with the slider.
 */
public final class PicCountChangeListener implements Slider.OnChangeListener {

    public final SlideShowHomeActivity activity;

    public PicCountChangeListener(SlideShowHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        // The cast drops the fraction, so 4.9 gives 4; the label then reads 4 followed by the
        // photos_text string.
        activity.picCount = (int) value;
        activity.picCountView.setText(activity.picCount + " " + activity.getResources().getString(R.string.photos_text));
    }
}
