// Stand-in for Facebook Audience Network (com.facebook.ads.InterstitialAd). A load answers with the test ad
// (or a test's error); show() opens the stand-in AudienceNetworkActivity, which reports the display, a
// click on the call to action, and the dismiss to the listener.
package com.facebook.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdActivity;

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

    /**
     * Unlike the real SDK, which requests an ad for the placement over the network, this stub
     * gives every placement the same fixed test ad, or the error a test set, posted to the main
     * thread.
     */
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
        // The screen shows a plain layout built from the fixed test headline, body, call to action
        // and icon, not a served creative.
        int key = AdActivity.register(new AdActivity.Session() {
            @Override
            public String headline() {
                return AudienceNetworkAds.TEST_HEADLINE;
            }

            @Override
            public String body() {
                return AudienceNetworkAds.TEST_BODY;
            }

            @Override
            public String callToAction() {
                return AudienceNetworkAds.TEST_CALL_TO_ACTION;
            }

            @Override
            public Drawable icon() {
                return AudienceNetworkAds.testIcon();
            }

            @Override
            public void onOpened() {
                if (listener != null) {
                    listener.onInterstitialDisplayed(InterstitialAd.this);
                    listener.onLoggingImpression(InterstitialAd.this);
                }
            }

            @Override
            public void onClicked() {
                if (listener != null) {
                    listener.onAdClicked(InterstitialAd.this);
                }
            }

            @Override
            public void onClosed() {
                if (listener != null) {
                    listener.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
        Intent intent = new Intent(context, AudienceNetworkActivity.class);
        intent.putExtra(AdActivity.EXTRA_SESSION, key);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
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
