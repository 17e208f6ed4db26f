/*
 * Full-screen ad backed by a Facebook InterstitialAd. Its listener maps SDK events to the AdModel
 * callbacks: a load goes to onLoaded with a null argument, an error to onError and a dismissal to
 * onDismiss, while display and click go through trackShow and trackClick so analytics launch
 * first. isLoaded and show read interstitialAd, which the load adapter assigns; before that,
 * isLoaded is false and show does nothing.
 */
package app.ad.model;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class FacebookInterstitialAd extends FullScreenAd {
    public InterstitialAd interstitialAd;
    public final InterstitialAdListener listener = new InterstitialAdListener() {
        @Override
        public void onAdClicked(Ad ad) {
            Function0<Unit> onClick = FacebookInterstitialAd.this.trackClick();
            if (onClick != null) {
                onClick.invoke();
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            Function1<? super AdModel, Unit> onLoaded = FacebookInterstitialAd.this.onLoaded;
            if (onLoaded != null) {
                onLoaded.invoke(null);
            }
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            Function1<? super String, Unit> onError = FacebookInterstitialAd.this.onError;
            if (onError != null) {
                // adError itself must be non-null here; a null message is replaced by an empty
                // string.
                String errorMessage = adError.getErrorMessage();
                onError.invoke(errorMessage == null ? "" : errorMessage);
            }
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            Function0<Unit> onDismiss = FacebookInterstitialAd.this.onDismiss;
            if (onDismiss != null) {
                onDismiss.invoke();
            }
        }

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            // A show is counted when the interstitial is displayed; the impression-logging
            // callback below has an empty body.
            Function0<Unit> onShow = FacebookInterstitialAd.this.trackShow();
            if (onShow != null) {
                onShow.invoke();
            }
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }
    };

    public FacebookInterstitialAd(String placement) {
        super(placement);
    }

    @Override
    public boolean isLoaded() {
        InterstitialAd interstitialAd = this.interstitialAd;
        // True only once an ad is assigned and the SDK reports it loaded.
        return interstitialAd != null && interstitialAd.isAdLoaded();
    }

    @Override
    public void show(Activity activity) {
        InterstitialAd interstitialAd = this.interstitialAd;
        if (interstitialAd != null) {
            interstitialAd.show();
        }
    }
}
