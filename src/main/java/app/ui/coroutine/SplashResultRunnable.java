/*
 * Acts on an ad result for the splash screen. A loaded full-screen ad is shown over the owner's
 * activity, and a native ad is passed to SplashActivity.showNativeAd.
 */
package app.ui.coroutine;

import app.ad.model.AdModel;
import app.ad.model.FullScreenAd;
import app.ad.model.NativeAdBase;
import com.free.vpn.proxy.hotspot.snapvpn.ui.activity.SplashActivity;

public final class SplashResultRunnable implements Runnable {
    public final AdModel result;
    public final SplashAdListener owner;

    public SplashResultRunnable(SplashAdListener owner, AdModel result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        AdModel ad = result;
        // A full-screen ad that is not yet loaded is skipped, with nothing shown in its place.
        if (ad instanceof FullScreenAd && ((FullScreenAd) ad).isLoaded()) {
            ((FullScreenAd) result).show(owner.activity);
        }
        AdModel adModel = result;
        if (adModel instanceof NativeAdBase) {
            SplashActivity.showNativeAd(owner.activity, (NativeAdBase) adModel);
        }
    }
}
