/*
 * Builds an ObjectAnimator that moves an int color property of a view between two ARGB colors,
 * using ofArgb from Lollipop on and a hand-written per-channel evaluator before that.
 */
package view;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.os.Build;
import android.view.View;

public final class ColorAnimatorUtils {
    public static ObjectAnimator createColorAnimator(View view, String property, int startColor, int endColor) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Interpolates each ARGB channel separately where ofArgb is not available
            return ObjectAnimator.ofObject(view, property, new TypeEvaluator() {
                @Override
                public final Object evaluate(float fraction, Object startValue, Object endValue) {
                    // The start and end values arrive as the boxed Integer colors passed below,
                    // and any other type would throw ClassCastException.
                    int start = (Integer) startValue;
                    int startAlpha = (start >> 24) & 255;
                    int startRed = (start >> 16) & 255;
                    int startGreen = (start >> 8) & 255;
                    int startBlue = start & 255;
                    int end = (Integer) endValue;
                    // Each channel is start + (end - start) * fraction, truncated toward zero. Example:
                    // red 0 to 255 at fraction = 0.5 gives 127.
                    return ((startAlpha + ((int) ((((end >> 24) & 255) - startAlpha) * fraction))) << 24) | ((startRed + ((int) ((((end >> 16) & 255) - startRed) * fraction))) << 16) | ((startGreen + ((int) ((((end >> 8) & 255) - startGreen) * fraction))) << 8) | (startBlue + ((int) (fraction * ((end & 255) - startBlue))));
                }
            }, Integer.valueOf(startColor), Integer.valueOf(endColor));
        }

        // ObjectAnimator resolves the property name to a setter on the view, so the name must
        // match a setter that takes an int.
        return ObjectAnimator.ofArgb(view, property, new int[]{startColor, endColor});
    }
}
