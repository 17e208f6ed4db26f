// Stand-in for Google Mobile Ads: the ad metadata listener
// (com.google.android.gms.ads.reward.AdMetadataListener, obfuscated f.h.b.b.a.c0.a); c() is
// onAdMetadataChanged.
package f.h.b.b.a.c0;

public abstract class a {
    public void c() {
    }
}
