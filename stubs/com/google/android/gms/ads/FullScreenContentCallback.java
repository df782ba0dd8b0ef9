// Stand-in for Google Mobile Ads' FullScreenContentCallback, which Maven Central does not serve:
// the events of a full-screen ad, each doing nothing unless overridden.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
