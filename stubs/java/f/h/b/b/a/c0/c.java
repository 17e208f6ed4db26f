// Stand-in for Google Mobile Ads: the rewarded video listener interface that mediation adapters'
// holders implement (obfuscated f.h.b.b.a.c0.c). No caller uses a member.
package f.h.b.b.a.c0;

public interface c {
}
