/*
 * Receives the interstitial load result for the intermediate screen and writes the ad into
 * activity.interstitialAd. That field is the only state shared with the screen, and it decides
 * between showing the ad and saving at once.
 */
package callbacks;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.telsara.photoeditor.photointermediate.PhotoIntermediateActivity;

/**
 * The intermediate screen's interstitial. A loaded ad is kept on the screen, and the save runs
 * when the ad is closed or cannot be shown; with no ad, the screen saves straight away.
 */
public final class AdLoadCallback extends InterstitialAdLoadCallback {

    public final PhotoIntermediateActivity activity;

    public AdLoadCallback(PhotoIntermediateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdLoaded(InterstitialAd ad) {
        activity.interstitialAd = ad;
        // The full-screen callback is set before any show, so closing or failing always leads to
        // the save.
        activity.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // A shown interstitial cannot be shown again, so the field is cleared before the
                // save runs.
                activity.interstitialAd = null;
                activity.saveAndOpenResult();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // A failed show takes the same path as a close, so the save is never left waiting.
                activity.interstitialAd = null;
                activity.saveAndOpenResult();
            }
        });
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        // Clears any older ad, so the screen takes its no-ad path.
        activity.interstitialAd = null;
    }
}
