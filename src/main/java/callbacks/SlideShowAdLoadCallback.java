/*
 * Receives the generator's interstitial load result and stores the ad on activity.interstitialAd,
 * where SlideShowCompleteCallback looks for it once encoding succeeds.
 */
package callbacks;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.telsara.photoeditor.phototools.slideshow.SlideShowGenerateActivity;

/**
 * The generator's interstitial. A loaded ad is kept on the screen, and the result screen opens
 * when the ad is closed or cannot be shown; with no ad, SlideShowCompleteCallback opens it at once.
 */
public final class SlideShowAdLoadCallback extends InterstitialAdLoadCallback {

    public final SlideShowGenerateActivity activity;

    public SlideShowAdLoadCallback(SlideShowGenerateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdLoaded(InterstitialAd ad) {
        activity.interstitialAd = ad;
        // The full-screen callback is set before the ad can be shown, so both closing and a failed
        // show go on to the result.
        activity.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // A shown interstitial is single-use, so the field is cleared before moving on.
                activity.interstitialAd = null;
                SlideShowGenerateActivity.launchResult(activity);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // A failed show takes the same path as a close, so the result screen still opens.
                activity.interstitialAd = null;
                SlideShowGenerateActivity.launchResult(activity);
            }
        });
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        // Leaves the field null, so the success path opens the result without an ad.
        activity.interstitialAd = null;
    }
}
