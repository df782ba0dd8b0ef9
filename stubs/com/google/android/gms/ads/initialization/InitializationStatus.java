// Stand-in for Google Mobile Ads' InitializationStatus, which Maven Central does not serve. The app
// only receives it and reads nothing from it, so it has no members.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
