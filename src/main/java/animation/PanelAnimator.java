/*
 * Makes the view visible first, then fades it from transparent to opaque over 250 ms.
 */
package animation;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Shows a panel with a short fade in.
 */
public final class PanelAnimator {
    public static void reveal(View view) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation fadeIn = new AlphaAnimation(0.0f, 1.0f);
        fadeIn.setDuration(250L);
        view.startAnimation(fadeIn);
    }
}
