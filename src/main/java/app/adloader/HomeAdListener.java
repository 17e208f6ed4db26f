/*
 * Passes home-screen ad events to ConnectAdLoader's static flags and to a two-argument callback. A
 * load failure calls the callback with (null, TRUE). A native ad calls it with (ad, FALSE). Any
 * other error code produces no call.
 */
package app.adloader;

import app.ad.AdManager;
import app.ad.listener.AdListener;
import app.ad.model.AdModel;
import app.ad.model.NativeAdBase;

import kotlin.jvm.functions.Function2;

public final class HomeAdListener extends AdListener {
    public final ConnectAdLoader owner;
    public final Function2 callback;

    public HomeAdListener(ConnectAdLoader connectAdLoader, Function2 callback) {
        this.owner = connectAdLoader;
        this.callback = callback;
    }

    @Override
    public void onAdShown() {
        ConnectAdLoader.isAdLoaded = true;
    }

    @Override
    public void onAdError(String error, int code) {
        if (code == AdManager.ERROR_LOAD_FAILED) {
            this.callback.invoke(null, Boolean.TRUE);
        }
    }

    @Override
    public void onAdLoaded(AdModel adModel) {
        // For a VIP router the callback is skipped: the ad is cached as "native_home" and
        // isAdDismissed is set.
        if (this.owner.router.isVip()) {
            ConnectAdLoader.isAdDismissed = true;
            AdManager.cacheAd(adModel, "native_home");
        } else if (adModel instanceof NativeAdBase) {
            this.callback.invoke(adModel, Boolean.FALSE);
        }
    }
}
