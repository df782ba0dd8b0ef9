/*
 * Creates a new AdView on every call and swaps it in for whatever the container held, so calling
 * again replaces the previous banner.
 */
package ads;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Puts a banner ad of the given size into a screen's banner container and loads it.
 */
public final class BannerAdLoader {
    private static final String BANNER_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";

    private BannerAdLoader() {
    }

    public static void load(Context context, LinearLayout container, AdSize adSize) {
        AdView adView = new AdView(context);
        adView.setAdUnitId(BANNER_AD_UNIT_ID);
        adView.setAdSize(adSize);
        // Removes every child, so the container should hold nothing but the banner.
        container.removeAllViews();
        container.addView(adView);
        // The unit id and size are set first because loading needs both.
        adView.loadAd(new AdRequest.Builder().build());
    }
}
