// Stand-in for Google Mobile Ads: the native ad container view
// (com.google.android.gms.ads.formats.UnifiedNativeAdView). setNativeAd records the impression and makes the registered asset views report clicks.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import f.h.b.b.h.a.w4;

public class UnifiedNativeAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View iconView;
    private View callToActionView;
    private MediaView mediaView;
    private UnifiedNativeAd nativeAd;

    public UnifiedNativeAdView(Context context) {
        super(context);
    }

    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public UnifiedNativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(UnifiedNativeAd ad) {
        nativeAd = ad;
        if (!(ad instanceof w4)) {
            return;
        }
        final w4 loaded = (w4) ad;
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loaded.performClick();
            }
        };
        for (View asset : new View[]{headlineView, bodyView, iconView, callToActionView, mediaView}) {
            if (asset != null) {
                asset.setOnClickListener(click);
            }
        }
        loaded.recordImpression();
    }
}
