// Stand-in for Google Mobile Ads: a native ad image (NativeAd.Image, obfuscated f.h.b.b.h.a.v2) with its
// drawable b_3.
package f.h.b.b.h.a;

import android.graphics.drawable.Drawable;

public final class v2 {
    public final Drawable b_3;

    public v2(Drawable drawable) {
        this.b_3 = drawable;
    }
}
