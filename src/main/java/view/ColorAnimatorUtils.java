package view;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.os.Build;
import android.view.View;

public final class ColorAnimatorUtils {
    /**
     * Both branches animate property between the two ARGB ints. ofArgb is used from API 21 on.
     */
    public static ObjectAnimator createColorAnimator(View view, String property, int startColor, int endColor) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Interpolates each ARGB channel separately where ofArgb is not available
            return ObjectAnimator.ofObject(view, property, new TypeEvaluator() {
                @Override
                public final Object evaluate(float f, Object obj, Object obj2) {
                    // Start and end arrive as boxed ARGB ints, from the Integer.valueOf calls
                    // below.
                    int intValue = (Integer) obj;
                    int i = (intValue >> 24) & 255;
                    int i2 = (intValue >> 16) & 255;
                    int i3 = (intValue >> 8) & 255;
                    int i4 = intValue & 255;
                    int intValue2 = (Integer) obj2;
                    // Each channel is start + (end - start) * f, truncated toward zero. Example:
                    // red 0 to 255 at f = 0.5 gives 127.
                    return ((i + ((int) ((((intValue2 >> 24) & 255) - i) * f))) << 24) | ((i2 + ((int) ((((intValue2 >> 16) & 255) - i2) * f))) << 16) | ((i3 + ((int) ((((intValue2 >> 8) & 255) - i3) * f))) << 8) | (i4 + ((int) (f * ((intValue2 & 255) - i4))));
                }
            }, Integer.valueOf(startColor), Integer.valueOf(endColor));
        }

        return ObjectAnimator.ofArgb(view, property, new int[]{startColor, endColor});
    }
}
