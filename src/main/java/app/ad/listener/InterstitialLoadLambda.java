/*
 * Load-complete callback for an Admob interstitial, taking one argument. When invoked, it stores
 * the captured InterstitialAd and the source's timeout into the captured AdmobInterstitialAd, then
 * passes that same holder to the captured callback. All four captured values are fixed at
 * construction, so one instance belongs to one load request.
 */
package app.ad.listener;

import app.ad.config.AdSource;
import app.ad.model.AdModel;
import app.ad.model.AdmobInterstitialAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class InterstitialLoadLambda extends Lambda implements Function1 {
    public final AdmobInterstitialAd adHolder;
    public final com.google.android.gms.ads.InterstitialAd interstitialAd;
    public final AdSource adConfig;
    public final Function1 callback;

    @Override
    public Object invoke(Object obj) {
        AdModel it = (AdModel) obj;
        AdmobInterstitialAd admobInterstitialAd = this.adHolder;
        com.google.android.gms.ads.InterstitialAd interstitialAd = this.interstitialAd;
        // A null ad throws here, before the holder is changed or the callback runs.
        if (interstitialAd == null) {
            Intrinsics.checkNotNullParameter(interstitialAd, "interstitialAd");
            throw null;
        }
        admobInterstitialAd.interstitialAd = interstitialAd;
        admobInterstitialAd.timeoutMillis = this.adConfig.timeoutMillis;
        // The holder passed on is the captured one, not the invoke argument.
        this.callback.invoke(admobInterstitialAd);
        return Unit.INSTANCE;
    }

    public InterstitialLoadLambda(AdmobInterstitialAd admobInterstitialAd, com.google.android.gms.ads.InterstitialAd interstitialAd, AdSource adSource, Function1 callback) {
        super(1);
        this.adHolder = admobInterstitialAd;
        this.interstitialAd = interstitialAd;
        this.adConfig = adSource;
        this.callback = callback;
    }
}
