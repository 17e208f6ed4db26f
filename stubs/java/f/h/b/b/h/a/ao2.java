// Stand-in for Google Mobile Ads: the media content of a native ad (MediaContent, obfuscated
// f.h.b.b.h.a.ao2), wrapping the media the ad's remote part returned.
package f.h.b.b.h.a;

import android.graphics.drawable.Drawable;

public final class ao2 {
    private final Drawable mainImage;

    public ao2(Drawable mainImage) {
        this.mainImage = mainImage;
    }

    public Drawable getMainImage() {
        return mainImage;
    }
}
