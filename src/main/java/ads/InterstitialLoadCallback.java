/*
 * Stores the outcome of an interstitial ad load on the processing activity. A loaded ad is kept
 * and given an AdFullScreenCallback that points back to this object. A failed load leaves the
 * field null, so completion opens the result at once.
 */
package ads;

import com.telsara.photoeditor.phototools.convert.process.MediaProcessActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    public final MediaProcessActivity activity;
    public InterstitialLoadCallback(MediaProcessActivity activityInstance){
        activity = activityInstance;
    }
    @Override
    public final void onAdLoaded(InterstitialAd ad) {
        activity.interstitialAd = ad;
        activity.interstitialAd.setFullScreenContentCallback(
                new AdFullScreenCallback(this)
        );
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        activity.interstitialAd = null;
    }
}
