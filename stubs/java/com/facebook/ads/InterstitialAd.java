// Stand-in for Facebook Audience Network (com.facebook.ads.InterstitialAd). A load answers with the test ad
// (or a test's error); show() opens the stand-in AudienceNetworkActivity, which reports the display, a
// click on the call to action, and the dismiss to the listener.
package com.facebook.ads;

import android.content.Context;
import android.content.Intent;

public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AudienceNetworkAds.answerLoad(this, new Runnable() {
            @Override
            public void run() {
                loaded = true;
            }
        }, listener);
    }

    public boolean isAdLoaded() {
        return loaded && !destroyed;
    }

    /** Shows a loaded ad once; returns false when there is nothing to show. */
    public boolean show() {
        if (!isAdLoaded()) {
            return false;
        }
        loaded = false;
        int key = AudienceNetworkActivity.register(this);
        Intent intent = new Intent(context, AudienceNetworkActivity.class);
        intent.putExtra(AudienceNetworkActivity.EXTRA_AD, key);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    InterstitialAdListener listener() {
        return listener;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public boolean isAdInvalidated() {
        return destroyed;
    }

    @Override
    public void destroy() {
        destroyed = true;
    }
}
