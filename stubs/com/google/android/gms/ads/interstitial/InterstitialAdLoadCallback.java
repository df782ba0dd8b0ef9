// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback, which Maven Central does not serve:
// the outcome of InterstitialAd.load, each doing nothing unless overridden.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
