/*
 * Returns the user from an interstitial ad to the processing result. If the ad is closed or fails
 * to show, the activity's stored ad is cleared and MediaProcessActivity.openResult runs.
 */
package ads;

import com.telsara.photoeditor.phototools.convert.process.MediaProcessActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class AdFullScreenCallback extends FullScreenContentCallback {

    public final InterstitialLoadCallback owner;

    public AdFullScreenCallback(InterstitialLoadCallback owner){
        this.owner = owner;
    }
    @Override
    public final void onAdDismissedFullScreenContent() {
        // Clearing first means a later completion check finds no ad and opens the result directly.
        owner.activity.interstitialAd = null;
        MediaProcessActivity.openResult(owner.activity);
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        owner.activity.interstitialAd = null;
        MediaProcessActivity.openResult(owner.activity);
    }

    @Override
    public final void onAdShowedFullScreenContent() {
    }

}
