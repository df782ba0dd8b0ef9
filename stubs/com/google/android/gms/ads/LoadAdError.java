// Stand-in for Google Mobile Ads' LoadAdError, which Maven Central does not serve: the error an ad
// load reports. In this build every load reports one, because no ad is loaded.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
