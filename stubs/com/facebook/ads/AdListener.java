package com.facebook.ads;

/*
 * Stand-in for the Facebook Audience Network SDK, whose dependencies are not served here: no ad
 * ever loads and no listener is ever called.
 */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
