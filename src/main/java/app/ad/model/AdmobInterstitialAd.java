/*
 * Full-screen ad backed by an Admob InterstitialAd. Its listener maps SDK events onto the AdModel
 * callbacks: closed goes to onDismiss, a failed load to onError and a load to onLoaded, while
 * opened and clicked go through trackShow and trackClick so analytics are launched before the app
 * callback. isLoaded and show depend on interstitialAd, which the load callback adapter assigns;
 * until then isLoaded returns false and show does nothing.
 */
package app.ad.model;

import android.app.Activity;
import android.os.RemoteException;

import com.google.android.gms.ads.LoadAdError;
import f.h.b.b.h.a.sn2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class AdmobInterstitialAd extends FullScreenAd {
    public com.google.android.gms.ads.InterstitialAd interstitialAd;
    public final com.google.android.gms.ads.AdListener listener = new com.google.android.gms.ads.AdListener() {
        @Override
        public void onAdClosed() {
            Function0<Unit> onDismiss = AdmobInterstitialAd.this.onDismiss;
            if (onDismiss != null) {
                onDismiss.invoke();
            }
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            Function1<? super String, Unit> onError = AdmobInterstitialAd.this.onError;
            if (onError != null) {
                String message;
                // A missing error or message becomes an empty string, so onError never receives
                // null, which the failure adapters require.
                if (error == null || (message = error.getMessage()) == null) {
                    message = "";
                }
                onError.invoke(message);
            }
        }

        @Override
        public void onAdLoaded() {
            Function1<? super AdModel, Unit> onLoaded = AdmobInterstitialAd.this.onLoaded;
            if (onLoaded != null) {
                // onLoaded is handed null rather than this holder.
                onLoaded.invoke(null);
            }
        }

        @Override
        public void onAdOpened() {
            Function0<Unit> onShow = AdmobInterstitialAd.this.trackShow();
            if (onShow != null) {
                onShow.invoke();
            }
        }

        @Override
        public void onAdClicked() {
            Function0<Unit> onClick = AdmobInterstitialAd.this.trackClick();
            if (onClick != null) {
                onClick.invoke();
            }
        }
    };

    public AdmobInterstitialAd(String placement) {
        super(placement);
    }

    @Override
    public boolean isLoaded() {
        com.google.android.gms.ads.InterstitialAd interstitialAd = this.interstitialAd;
        boolean loaded = false;
        if (interstitialAd != null) {
            sn2 delegate = interstitialAd.a;
            if (delegate == null) {
                throw null;
            }
            try {
                // loaded stays false if the delegate's inner reference is null or the remote call
                // throws; a RemoteException is logged and not rethrown, while a null delegate
                // throws a NullPointerException.
                if (delegate.e != null) {
                    loaded = delegate.e.y0();
                }
            } catch (RemoteException e) {
                f.h.b.b.c.n.b.m3("#007 Could not call remote method.", e);
            }
        }
        return loaded;
    }

    @Override
    public void show(Activity activity) {
        com.google.android.gms.ads.InterstitialAd interstitialAd = this.interstitialAd;
        // With no ad assigned yet, show does nothing.
        if (interstitialAd != null) {
            interstitialAd.show();
        }
    }
}
