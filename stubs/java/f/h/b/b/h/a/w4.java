// Stand-in for Google Mobile Ads: the loaded native ad (UnifiedNativeAd implementation, obfuscated
// f.h.b.b.h.a.w4). a is its remote part (f headline, g body, K0 media, destroy), c its icon. Impressions
// and clicks reach the ad listener the load was made with.
package f.h.b.b.h.a;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public final class w4 extends UnifiedNativeAd {
    public final Remote a;
    public final v2 c;
    private final String callToAction;
    private final AdListener listener;
    private boolean impressionRecorded;
    private boolean destroyed;

    public w4(final String headline, final String body, String callToAction, Drawable icon, final Drawable media, AdListener listener) {
        this.callToAction = callToAction;
        this.c = icon != null ? new v2(icon) : null;
        this.listener = listener;
        this.a = new Remote() {
            @Override
            public String f() {
                return headline;
            }

            @Override
            public String g() {
                return body;
            }

            @Override
            public Drawable K0() {
                return media;
            }

            @Override
            public void destroy() {
                destroyed = true;
            }
        };
    }

    @Override
    public String getCallToAction() {
        return callToAction;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** Reports the impression once; a destroyed ad reports nothing. */
    public void recordImpression() {
        if (impressionRecorded || destroyed) {
            return;
        }
        impressionRecorded = true;
        if (listener != null) {
            listener.onAdImpression();
        }
    }

    public void performClick() {
        if (!destroyed && listener != null) {
            listener.onAdOpened();
            listener.onAdClicked();
        }
    }

    public interface Remote {
        String f() throws android.os.RemoteException;

        String g() throws android.os.RemoteException;

        Drawable K0() throws android.os.RemoteException;

        void destroy() throws android.os.RemoteException;
    }
}
