// Stand-in for Facebook Audience Network (com.facebook.ads.NativeAd). A load answers with the plain test
// ad (or a test's error); registerViewForInteraction shows its media and icon, logs the impression and
// makes the clickable views report clicks to the listener.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.List;

public class NativeAd implements Ad {
    private final String placementId;
    private NativeAdListener listener;
    private boolean loaded;
    private boolean destroyed;
    private boolean impressionLogged;
    private List<View> registeredViews = Collections.emptyList();

    /**
     * The context argument is ignored in this stub.
     */
    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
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

    public String getAdHeadline() {
        return loaded ? AudienceNetworkAds.TEST_HEADLINE : null;
    }

    public String getAdBodyText() {
        return loaded ? AudienceNetworkAds.TEST_BODY : null;
    }

    public String getAdCallToAction() {
        return loaded ? AudienceNetworkAds.TEST_CALL_TO_ACTION : null;
    }

    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView) {
        registerViewForInteraction(view, mediaView, adIconView, Collections.singletonList(view));
    }

    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView, List<View> clickableViews) {
        if (!isAdLoaded()) {
            return;
        }
        unregisterView();
        if (mediaView != null) {
            // Media and icon are fixed solid colours here. The impression is reported as soon as
            // the views are registered, not when the ad is seen on screen as in the real SDK. This
            // stub never calls onMediaDownloaded.
            mediaView.show(AudienceNetworkAds.testMedia());
        }
        if (adIconView != null) {
            adIconView.show(AudienceNetworkAds.testIcon());
        }
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !destroyed) {
                    listener.onAdClicked(NativeAd.this);
                }
            }
        };
        for (View clickable : clickableViews) {
            if (clickable != null) {
                clickable.setOnClickListener(click);
            }
        }
        registeredViews = clickableViews;
        if (!impressionLogged) {
            impressionLogged = true;
            if (listener != null) {
                listener.onLoggingImpression(this);
            }
        }
    }

    public void unregisterView() {
        for (View clickable : registeredViews) {
            if (clickable != null) {
                clickable.setOnClickListener(null);
            }
        }
        registeredViews = Collections.emptyList();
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
        unregisterView();
    }
}
