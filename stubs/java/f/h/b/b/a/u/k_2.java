// Stand-in for Google Mobile Ads: the native ad container view
// (com.google.android.gms.ads.formats.UnifiedNativeAdView, obfuscated f.h.b.b.a.u.k_2). setNativeAd
// records the impression and makes the registered asset views report clicks.
package f.h.b.b.a.u;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.MediaView;

import f.h.b.b.h.a.w4;

public class k_2 extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View iconView;
    private View callToActionView;
    private MediaView mediaView;
    private j nativeAd;

    public k_2(Context context) {
        super(context);
    }

    public k_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public j getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(j ad) {
        nativeAd = ad;
        if (!(ad instanceof w4)) {
            return;
        }
        final w4 loaded = (w4) ad;
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loaded.performClick();
            }
        };
        for (View asset : new View[]{headlineView, bodyView, iconView, callToActionView, mediaView}) {
            if (asset != null) {
                asset.setOnClickListener(click);
            }
        }
        loaded.recordImpression();
    }
}
