/*
 * Wraps one interstitial ad and a connectivity check for the activities that create it. The
 * constructor builds the ad with the unit id from resources and starts its first load at once, so
 * onShowInterstitial can show something only after that request has finished. Each call to
 * onShowInterstitial then requests a fresh ad, whether or not one was shown. isNetworkAvailable
 * asks the connectivity service for the active network on every call and keeps no state.
 */
package cyralia.com.vna.common;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import cyralia.com.vna.mateserialwallpaper.R;

public class FunctionCommon {

    /**
     * One ad object per FunctionCommon, made and first loaded in the constructor and reused by
     * every show call.
     */
    private InterstitialAd mInterstitialAd;

    public FunctionCommon(Activity activity) {
        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(activity.getString(R.string.interstitial_ad_unit_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    // Show the interstitial when one is loaded, then load the next
    public void onShowInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        // Runs even when nothing was loaded, so a load that had not finished or had failed still
        // gets a new request on the next call.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // A null active network means there is no default network, which gives false, just as a
        // network that exists but is not connected does.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
