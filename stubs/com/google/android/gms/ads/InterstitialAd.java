// Stand-in for the Mobile Ads SDK's interstitial, which no registry here serves:
// a load marks it ready at once, and showing it only logs that it was shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest adRequest) {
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
