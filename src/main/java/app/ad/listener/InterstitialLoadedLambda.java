/*
 * Facebook counterpart of the Admob interstitial load callback. When invoked, it copies the
 * captured Facebook InterstitialAd and the source's timeout into the captured
 * FacebookInterstitialAd, then reports that holder to the captured callback. The holder is filled
 * before the callback runs; isLoaded and show on the holder read interstitialAd and do nothing
 * useful while it is null.
 */
package app.ad.listener;

import app.ad.config.AdSource;
import app.ad.model.AdModel;
import app.ad.model.FacebookInterstitialAd;

import com.facebook.ads.InterstitialAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class InterstitialLoadedLambda extends Lambda implements Function1 {
    public final FacebookInterstitialAd adHolder;
    public final InterstitialAd interstitialAd;
    public final AdSource adConfig;
    public final Function1 callback;

    @Override
    public Object invoke(Object obj) {
        AdModel it = (AdModel) obj;
        FacebookInterstitialAd facebookInterstitialAd = this.adHolder;
        InterstitialAd interstitialAd = this.interstitialAd;
        // A null ad throws here, leaving the holder untouched and the callback uncalled.
        if (interstitialAd == null) {
            Intrinsics.checkNotNullParameter(interstitialAd, "ad");
            throw null;
        }
        facebookInterstitialAd.interstitialAd = interstitialAd;
        facebookInterstitialAd.timeoutMillis = this.adConfig.timeoutMillis;
        this.callback.invoke(facebookInterstitialAd);
        return Unit.INSTANCE;
    }

    public InterstitialLoadedLambda(FacebookInterstitialAd facebookInterstitialAd, InterstitialAd interstitialAd, AdSource adSource, Function1 callback) {
        super(1);
        this.adHolder = facebookInterstitialAd;
        this.interstitialAd = interstitialAd;
        this.adConfig = adSource;
        this.callback = callback;
    }
}
