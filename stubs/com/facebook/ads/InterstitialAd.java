package com.facebook.ads;

import android.content.Context;

import java.util.EnumSet;

/*
 * Stand-in for the Facebook Audience Network SDK, whose dependencies are not served here: no ad
 * ever loads and no listener is ever called.
 */
public class InterstitialAd implements Ad {

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
    }

    public void loadAd(EnumSet<CacheFlag> cacheFlags) {
    }

    /**
     * Always false here; the SDK's turns true once an ad loads.
     */
    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
    }
}
