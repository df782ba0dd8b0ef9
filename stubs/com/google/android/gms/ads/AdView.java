// Stand-in for Google Mobile Ads' banner AdView, which Maven Central does not serve. It keeps the
// unit id and size it is given, and loadAd loads nothing: the view stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /**
     * The real setter throws if the id is set a second time; this one just overwrites it.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        // No ad service in this build: the banner stays empty.
    }
}
