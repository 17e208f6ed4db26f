/*
 * Load-complete callback for a Facebook native ad. It fills the captured FacebookNativeAd with the
 * captured NativeAd, the source's AdChoices placement and the source's timeout, then passes that
 * holder to the captured callback.
 */
package app.ad.listener;

import app.ad.config.AdChoicesPlacement;
import app.ad.config.AdSource;
import app.ad.model.AdModel;
import app.ad.model.FacebookNativeAd;

import com.facebook.ads.NativeAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NativeLoadedLambda extends Lambda implements Function1 {
    public final NativeAd ad;
    public final FacebookNativeAd nativeAdHolder;
    public final AdSource adConfig;
    public final Function1 callback;

    @Override
    public Object invoke(Object obj) {
        AdModel it = (AdModel) obj;
        FacebookNativeAd facebookNativeAd = this.nativeAdHolder;
        NativeAd nativeAd = this.ad;
        AdSource adConfig = this.adConfig;
        AdChoicesPlacement adChoices = adConfig.adChoices;
        // A null ad throws here; adConfig has already been read, so a null adConfig would throw
        // one step earlier.
        if (nativeAd == null) {
            Intrinsics.checkNotNullParameter(nativeAd, "ad");
            throw null;
        }
        facebookNativeAd.nativeAd = nativeAd;
        facebookNativeAd.adChoices = adChoices;
        facebookNativeAd.timeoutMillis = adConfig.timeoutMillis;
        // Every field is set before this call, so the holder handed on is complete.
        this.callback.invoke(facebookNativeAd);
        return Unit.INSTANCE;
    }

    public NativeLoadedLambda(FacebookNativeAd facebookNativeAd, NativeAd nativeAd, AdSource adSource, Function1 callback) {
        super(1);
        this.nativeAdHolder = facebookNativeAd;
        this.ad = nativeAd;
        this.adConfig = adSource;
        this.callback = callback;
    }
}
