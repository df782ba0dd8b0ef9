// Stand-in for Google Mobile Ads' AdRequest, which Maven Central does not serve. The app builds an
// empty request with no targeting, so the request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
