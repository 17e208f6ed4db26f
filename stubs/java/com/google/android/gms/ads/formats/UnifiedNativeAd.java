// Stand-in for Google Mobile Ads: the native ad (com.google.android.gms.ads.formats.UnifiedNativeAd) and
// its loaded-ad listener (OnUnifiedNativeAdLoadedListener).
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public abstract String getCallToAction();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
