// Stand-in for Google Mobile Ads: the ad event listener (com.google.android.gms.ads.AdListener, obfuscated
// f.h.b.b.a.c). b closed, d failed to load, e impression, g loaded, h opened, q clicked.
package f.h.b.b.a;

public abstract class c {
    public void b() {
    }

    public void d(m_2 error) {
    }

    public void e() {
    }

    public void g() {
    }

    public void h() {
    }

    public void q() {
    }
}
