package com.facebook.ads;

import android.content.Context;
import android.view.View;

/*
 * Stand-in for the Facebook Audience Network SDK, whose dependencies are not served here: no ad
 * ever loads and no listener is ever called.
 */
public class AdView extends View implements Ad {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * No ad loads, so the banner takes no room.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void setAdListener(AdListener adListener) {
    }

    /**
     * Requests nothing, unlike the SDK, which fetches an ad.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
