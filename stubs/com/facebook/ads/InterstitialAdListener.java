package com.facebook.ads;

/*
 * Stand-in for the Facebook Audience Network SDK, whose dependencies are not served here: no ad
 * ever loads and no listener is ever called.
 */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
