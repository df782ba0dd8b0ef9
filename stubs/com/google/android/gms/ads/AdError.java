// Stand-in for Google Mobile Ads' AdError, which Maven Central does not serve: the error an ad
// callback receives, with its code, message and domain.
package com.google.android.gms.ads;

/**
 * Unlike the real AdError, this class has no getCode, getMessage, getDomain or getCause.
 */
public class AdError {

    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    @Override
    public String toString() {
        return domain + " error " + code + ": " + message;
    }
}
