// Stand-in for Google Mobile Ads: a load error (com.google.android.gms.ads.LoadAdError, obfuscated
// f.h.b.b.a.m_2): a code, the message b and the domain.
package f.h.b.b.a;

public final class m_2 {
    public final int a;
    public final String b;
    public final String c;

    public m_2(int code, String message, String domain) {
        this.a = code;
        this.b = message;
        this.c = domain;
    }

    @Override
    public String toString() {
        return "LoadAdError{code=" + a + ", message=" + b + ", domain=" + c + "}";
    }
}
