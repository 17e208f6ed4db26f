/*
 * Exposes one shared static instance of an f.h.b.a.f.p.a implementation that declares no members.
 */
package text.encoding.codec;

public final class DefaultEncodingProvider implements f.h.b.a.f.p.a {

    public final static DefaultEncodingProvider INSTANCE = new DefaultEncodingProvider();
}
