// Stand-in for a Google Play services interface (obfuscated f.h.b.a.f.p.a) that
// text.encoding.codec.DefaultEncodingProvider implements. No caller uses a member.
package f.h.b.a.f.p;

public interface a {
}
