// Stand-in for Google Mobile Ads' AdSize, which Maven Central does not serve: a banner size in dp.
// SMART_BANNER is full width by automatic height (-1 by -2); the anchored adaptive size takes the
// given width and a height of 15 % of it, kept between 50 and 90 dp and within 15 % of the screen
// height in the current orientation.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize(-1, -2);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        int height = Math.round(width * 0.15f);
        int screenLimit = Math.round(context.getResources().getConfiguration().screenHeightDp * 0.15f);
        if (screenLimit >= 50) {
            height = Math.min(height, screenLimit);
        }
        height = Math.max(50, Math.min(90, height));
        return new AdSize(width, height);
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
