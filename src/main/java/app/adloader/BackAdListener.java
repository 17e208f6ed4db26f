/*
 * Handles a loaded back-navigation ad. A native ad opens AdActivity under the name "home_back_ad".
 * A full-screen ad is shown at once, but only if it reports itself loaded. Any other ad type is
 * ignored.
 */
package app.adloader;

import com.free.vpn.proxy.hotspot.snapvpn.ad.AdActivity;
import com.free.vpn.proxy.hotspot.snapvpn.base.App;

import app.ad.listener.AdListener;
import app.ad.model.AdModel;
import app.ad.model.FullScreenAd;
import app.ad.model.NativeAdBase;

public final class BackAdListener extends AdListener {
    @Override
    public void onAdLoaded(AdModel adModel) {
        if (adModel instanceof NativeAdBase) {
            AdActivity.Companion.start(App.getAppContext(), (NativeAdBase) adModel, "home_back_ad", null);
        } else if (adModel instanceof FullScreenAd) {
            if (((FullScreenAd) adModel).isLoaded()) {
                FullScreenAd fullScreenAd = (FullScreenAd) adModel;
                fullScreenAd.show(null);
            }
        }
    }
}
