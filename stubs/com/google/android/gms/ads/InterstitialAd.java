// Stand-in for the Mobile Ads SDK's interstitial, which no registry here serves:
// a load needs an ad unit id, as the SDK's does, then marks it ready at once; showing it only logs that it was shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private String mAdUnitId;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void loadAd(AdRequest adRequest) {
        if (mAdUnitId == null) {
            throw new IllegalStateException("An ad unit id must be set before loadAd");
        }
        // The SDK's load completes asynchronously and reports through an AdListener.
        mLoaded = true;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        mLoaded = false;
        Log.i("InterstitialAd", "shown");
    }
}
