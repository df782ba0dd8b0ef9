/*
 * Writes on every change in either direction, so unticking the box before leaving turns the prompt
 * back on, and apply() makes either value readable at once.
 */
package rating;

import android.widget.CompoundButton;

/**
 * The "never show again" box of the rating prompt: its state is stored under "rate_never".
 */
public final class RatingNeverShowListener implements CompoundButton.OnCheckedChangeListener
{
    public final RatingManager manager;

    public RatingNeverShowListener(RatingManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        manager.setNeverShow(isChecked);
    }
}
