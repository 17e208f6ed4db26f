// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdLoader): loads a native ad for an ad unit
// and hands the plain test ad (or a test's error) to the registered listeners.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import f.h.b.b.h.a.w4;

public final class AdLoader {
    private final String adUnitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
    private final AdListener adListener;
    private boolean loading;

    private AdLoader(String adUnitId, UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.nativeListener = nativeListener;
        this.adListener = adListener;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * The request and the ad unit are ignored. Every load gets the same test native ad, or the
     * error a test set, and no request goes to Google's servers as in the real SDK.
     */
    public void loadAd(AdRequest request) {
        loading = true;
        MobileAds.answerLoad(new Runnable() {
            @Override
            public void run() {
                loading = false;
                w4 ad = new w4(MobileAds.TEST_HEADLINE, MobileAds.TEST_BODY, MobileAds.TEST_CALL_TO_ACTION,
                        MobileAds.testIcon(), MobileAds.testMedia(), adListener);
                if (nativeListener != null) {
                    nativeListener.onUnifiedNativeAdLoaded(ad);
                }
            }
        }, new MobileAds.ErrorCallback() {
            @Override
            public void onFailed(LoadAdError error) {
                loading = false;
                if (adListener != null) {
                    adListener.onAdFailedToLoad(error);
                }
            }
        });
    }

    public static final class Builder {
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adUnitId, nativeListener, adListener);
        }
    }
}
