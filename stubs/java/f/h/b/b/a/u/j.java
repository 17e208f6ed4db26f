// Stand-in for Google Mobile Ads: the native ad (com.google.android.gms.ads.formats.UnifiedNativeAd,
// obfuscated f.h.b.b.a.u.j). a() is the call to action; j.a is the loaded-ad listener
// (OnUnifiedNativeAdLoadedListener).
package f.h.b.b.a.u;

public abstract class j {
    public abstract String a();

    public interface a {
        void a(j ad);
    }
}
