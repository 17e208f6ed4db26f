/*
 * Common interstitial contract: check isLoaded, then show from an Activity, whatever the ad
 * network.
 */
package app.ad.model;

import android.app.Activity;

public abstract class FullScreenAd extends AdModel {
    public abstract boolean isLoaded();

    public abstract void show(Activity activity);

    public FullScreenAd(String placement) {
        super(placement);
    }
}
