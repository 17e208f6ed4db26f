/*
 * SDK listener that receives a loaded Admob unified native ad and completes the request. It stores
 * the ad and the source's AdChoices placement in the captured AdmobNativeAd, copies the source
 * timeout, and passes the holder to the captured callback. All fields are assigned before the
 * callback runs.
 */
package app.ad.listener;

import app.ad.config.AdChoicesPlacement;
import app.ad.config.AdSource;
import app.ad.model.AdModel;
import app.ad.model.AdmobNativeAd;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class NativeAdLoadListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final AdmobNativeAd adHolder;
    public final AdSource adConfig;
    public final Function1 callback;

    public NativeAdLoadListener(AdmobNativeAd admobNativeAd, AdSource adSource, Function1 callback) {
        this.adHolder = admobNativeAd;
        this.adConfig = adSource;
        this.callback = callback;
    }

    @Override
    public final void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        AdmobNativeAd admobNativeAd = this.adHolder;
        // A null ad from the SDK throws here before the holder is written.
        Intrinsics.checkExpressionValueIsNotNull(nativeAd, "it");
        AdSource adConfig = this.adConfig;
        AdChoicesPlacement adChoices = adConfig.adChoices;
        admobNativeAd.nativeAd = nativeAd;
        admobNativeAd.adChoices = adChoices;
        AdModel it = this.adHolder;
        it.timeoutMillis = adConfig.timeoutMillis;
        this.callback.invoke(it);
    }
}
