// Stand-in for Google Mobile Ads' InterstitialAd, which Maven Central does not serve. No ad is
// loaded: load reports onAdFailedToLoad (code 3, no fill) on the main thread after the caller's
// code has returned, as a real load is asynchronous. No instance is ever handed out, so the
// callers keep their "no ad" path.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {

    private static final int ERROR_CODE_NO_FILL = 3;

    public static void load(Context context, final String adUnitId, AdRequest adRequest,
                            final InterstitialAdLoadCallback loadCallback) {
        if (loadCallback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL,
                        "No ad for " + adUnitId + ": this build has no ad service.",
                        "com.google.android.gms.ads"));
            }
        });
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}
