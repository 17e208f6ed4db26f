// Stand-in for Google Mobile Ads: the loaded native ad (UnifiedNativeAd implementation, obfuscated
// f.h.b.b.h.a.w4). a is its remote part (f headline, g body, K0 media, destroy), c its icon. Impressions
// and clicks reach the ad listener the load was made with.
package f.h.b.b.h.a;

import android.graphics.drawable.Drawable;

import f.h.b.b.a.c;
import f.h.b.b.a.u.j;

public final class w4 extends j {
    public final Remote a;
    public final v2 c;
    private final String callToAction;
    private final c listener;
    private boolean impressionRecorded;
    private boolean destroyed;

    public w4(final String headline, final String body, String callToAction, Drawable icon, final Drawable media, c listener) {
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
    public String a() {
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
            listener.e();
        }
    }

    public void performClick() {
        if (!destroyed && listener != null) {
            listener.h();
            listener.q();
        }
    }

    public interface Remote {
        String f() throws android.os.RemoteException;

        String g() throws android.os.RemoteException;

        Drawable K0() throws android.os.RemoteException;

        void destroy() throws android.os.RemoteException;
    }
}
