// Stand-in for the Mobile Ads SDK's banner view, which no registry here serves: an empty frame that loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads nothing, unlike the SDK's, which requests a banner.
     */
    public void loadAd(AdRequest adRequest) {
    }

    public void destroy() {
    }
}
