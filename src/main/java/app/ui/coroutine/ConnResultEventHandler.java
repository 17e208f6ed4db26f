/*
 * Handles a loaded ad for the connection result screen. Only native ads are acted on: they are
 * shown at once, unless the activity is paused, in which case they are cached under
 * "native_result".
 */
package app.ui.coroutine;

import app.ad.AdManager;
import app.ad.listener.AdListener;
import app.ad.model.AdModel;
import app.ad.model.NativeAdBase;
import com.free.vpn.proxy.hotspot.snapvpn.ui.activity.ConnResultActivity;

public final class ConnResultEventHandler extends AdListener {
    public final ConnResultActivity activity;

    public ConnResultEventHandler(ConnResultActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(AdModel ad) {
        super.onAdLoaded(ad);
        // Other ad kinds are ignored here.
        if (!(ad instanceof NativeAdBase)) {
            return;
        }
        ConnResultActivity activity = this.activity;
        if (activity.paused) {
            AdManager.cacheAd(ad, "native_result");
        } else {
            ConnResultActivity.showNativeAd(activity, (NativeAdBase) ad);
        }
    }
}
