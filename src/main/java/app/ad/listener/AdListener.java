package app.ad.listener;

import app.ad.model.AdModel;

/**
 * What a caller of AdManager hears about the ad of a placement: the ad to show (onAdLoaded), a load
 * that gave no ad (onAdError, with one of AdManager's ERROR_ codes), and then the ad's own events:
 * shown (impression or full-screen display), clicked and closed. Every method does nothing unless
 * overridden.
 */
public abstract class AdListener {
    public void onAdLoaded(AdModel ad) {
    }

    public void onAdError(String error, int code) {
    }

    public void onAdShown() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}
