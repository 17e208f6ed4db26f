/*
 * Native ad backed by an Admob UnifiedNativeAd, implementing the NativeAdBase binding steps. Each
 * bind method reads nativeAd, fills its asset view and makes that view visible.
 * registerClickableViews then removes click listeners from views outside the clickable list.
 * nativeAd and adChoices are set by NativeAdLoadListener before a load is reported, and the
 * listener field routes impressions, clicks, closes and failures to the AdModel callbacks.
 */
package app.ad.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.ad.config.AdChoicesPlacement;

import com.free.vpn.proxy.superspotabc.R;
import com.google.android.gms.ads.formats.MediaView;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import f.h.b.b.h.a.ao2;
import f.h.b.b.h.a.v2;
import f.h.b.b.h.a.w4;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import common.ext.ExtKt;

/**
 * Native ad holder that binds ad assets into app views. A binder attaches an asset view to the ad
 * only when the container is a UnifiedNativeAdView.
 */
public final class AdmobNativeAd extends NativeAdBase {
    /**
     * Copied from the source config when the ad loads; exposed through getAdChoices.
     */
    public AdChoicesPlacement adChoices;
    /**
     * Null until the load listener stores the SDK ad; the bind methods tolerate null, except that
     * call-to-action text throws.
     */
    public UnifiedNativeAd nativeAd;
    /**
     * There is no onAdLoaded override here; the loaded ad reaches this holder through
     * NativeAdLoadListener instead.
     */
    public final com.google.android.gms.ads.AdListener listener = new com.google.android.gms.ads.AdListener() {
        @Override
        public void onAdClosed() {
            Function0<Unit> onDismiss = AdmobNativeAd.this.onDismiss;
            if (onDismiss != null) {
                onDismiss.invoke();
            }
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            Function1<? super String, Unit> onError = AdmobNativeAd.this.onError;
            if (onError != null) {
                String message;
                // A missing error or message is sent as an empty string.
                if (error == null || (message = error.getMessage()) == null) {
                    message = "";
                }
                onError.invoke(message);
            }
        }

        @Override
        public void onAdImpression() {
            // For native ads a show is counted on impression; trackShow launches the analytics
            // event before the app callback runs.
            Function0<Unit> onShow = AdmobNativeAd.this.trackShow();
            if (onShow != null) {
                onShow.invoke();
            }
        }

        @Override
        public void onAdClicked() {
            Function0<Unit> onClick = AdmobNativeAd.this.trackClick();
            if (onClick != null) {
                onClick.invoke();
            }
        }
    };

    @Override
    public AdChoicesPlacement getAdChoices() {
        return this.adChoices;
    }

    /**
     * Views that are not UnifiedNativeAdView are left untouched.
     */
    @Override
    public void registerNativeView(View view) {
        if (view instanceof UnifiedNativeAdView) {
            ((UnifiedNativeAdView) view).setNativeAd(this.nativeAd);
        }
    }

    @Override
    public void destroy() {
        // A null ad makes destroy a no-op; otherwise destroy is called on the ad's delegate, and a
        // RemoteException is logged rather than thrown.
        UnifiedNativeAd nativeAd = this.nativeAd;
        if (nativeAd != null) {
            // The cast requires the SDK's concrete ad class; any other UnifiedNativeAd
            // implementation would throw ClassCastException.
            w4 ad = (w4) nativeAd;
            try {
                ad.a.destroy();
            } catch (RemoteException e) {
                f.h.b.b.c.n.b.a3("", e);
            }
        }
    }

    @Override
    public void registerClickableViews(View view, List<? extends View> list) {
        // The ad is attached to the container before any listeners are stripped, and a container
        // that is not a UnifiedNativeAdView is still walked below.
        if (view instanceof UnifiedNativeAdView) {
            ((UnifiedNativeAdView) view).setNativeAd(this.nativeAd);
        }
        // An empty list leaves every existing click listener in place.
        if (!list.isEmpty()) {
            // This branch needs the container to be a ViewGroup and treats its last child as the
            // AdChoices view, so that view must be added last; with no children, getChildAt(-1)
            // returns null and the check below throws.
            int childCount = ((ViewGroup) view).getChildCount();
            View adChoicesView = ((ViewGroup) view).getChildAt(childCount - 1);
            Intrinsics.checkExpressionValueIsNotNull(adChoicesView, "adChoicesView");
            clearClickListeners(view, list, adChoicesView);
        }
    }

    // Removes click listeners from every view outside the clickable list, leaving the AdChoices view alone.
    public final void clearClickListeners(View view, List<? extends View> list, View adChoicesView) {
        // The AdChoices view and everything under it are skipped, so their click handling is kept.
        if (view == adChoicesView) {
            return;
        }
        // Recursion stops at listed views, so they and all their descendants keep their listeners.
        // Example: a root holding a title and a listed button loses listeners on the root and the
        // title, while the button and its children are untouched.
        if (!list.contains(view)) {
            view.setOnClickListener(null);
            if (view instanceof ViewGroup) {
                int childCount = ((ViewGroup) view).getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = ((ViewGroup) view).getChildAt(i);
                    Intrinsics.checkExpressionValueIsNotNull(child, "view.getChildAt(i)");
                    clearClickListeners(child, list, adChoicesView);
                }
            }
        }
    }

    @Override
    public void renderPlaceholder(Context context, View view, FrameLayout frameLayout) {
        // Any earlier content of the frame is dropped, leaving only the label.
        frameLayout.removeAllViews();
        TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#03DAC5"));
        textView.setBackgroundColor(Color.parseColor("#F5F5F5"));
        Resources resources = context.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
        // setTextSize takes sp, so the size scales with density: 3.2 sp at density 1, 9.6 sp at
        // density 3.
        textView.setTextSize(resources.getDisplayMetrics().density * 3.2f);
        // The value of ExtKt.dp2px(context, 1) is used as the padding on all four sides.
        textView.setPadding(ExtKt.dp2px(context, 1), ExtKt.dp2px(context, 1), ExtKt.dp2px(context, 1), ExtKt.dp2px(context, 1));
        textView.setText(context.getString(R.string.google_ad));
        frameLayout.addView(textView);
    }

    @Override
    public void bindCallToAction(View view, View assetView) {
        // Text assets get the ad's call-to-action; a null nativeAd here throws a
        // NullPointerException rather than leaving the text blank.
        if (assetView instanceof TextView) {
            UnifiedNativeAd nativeAd = this.nativeAd;
            if (nativeAd != null) {
                ((TextView) assetView).setText(nativeAd.getCallToAction());
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        } else if (assetView instanceof Button) {
            UnifiedNativeAd nativeAd = this.nativeAd;
            if (nativeAd != null) {
                ((Button) assetView).setText(nativeAd.getCallToAction());
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
        // Other asset types skip the text but are still made visible and registered.
        assetView.setVisibility(View.VISIBLE);
        if (view instanceof UnifiedNativeAdView) {
            ((UnifiedNativeAdView) view).setCallToActionView(assetView);
        }
    }

    /**
     * assetView must be a TextView. With no ad, or if the remote call fails, the text is null but the
     * view is still shown.
     */
    @Override
    public void bindBody(View view, View assetView) {
        TextView textView = (TextView) assetView;
        UnifiedNativeAd nativeAd = this.nativeAd;
        String body;
        if (nativeAd != null) {
            // Same cast requirement as destroy: the body is read through the concrete ad class's
            // delegate.
            w4 ad = (w4) nativeAd;
            try {
                body = ad.a.g();
            } catch (RemoteException e) {
                f.h.b.b.c.n.b.a3("", e);
                body = null;
            }
        } else {
            body = null;
        }
        textView.setText(body);
        textView.setVisibility(View.VISIBLE);
        if (view instanceof UnifiedNativeAdView) {
            ((UnifiedNativeAdView) view).setBodyView(assetView);
        }
    }

    /**
     * assetView must be an ImageView. A missing ad or icon clears the image, but the view is still
     * shown.
     */
    @Override
    public void bindIcon(View view, View assetView) {
        ImageView imageView = (ImageView) assetView;
        UnifiedNativeAd nativeAd = this.nativeAd;
        v2 icon;
        Drawable drawable;
        // A null ad or a null icon both give a null drawable; no remote call is made here, so
        // there is nothing to catch.
        if (nativeAd != null && (icon = ((w4) nativeAd).c) != null) {
            drawable = icon.b_3;
        } else {
            drawable = null;
        }
        imageView.setImageDrawable(drawable);
        imageView.setVisibility(View.VISIBLE);
        if (view instanceof UnifiedNativeAdView) {
            ((UnifiedNativeAdView) view).setIconView(assetView);
        }
    }

    @Override
    public void bindMedia(View view, View assetView) {
        // Anything other than a MediaView is ignored entirely: it is not filled, not shown and not
        // registered.
        if (assetView instanceof MediaView) {
            MediaView mediaView = (MediaView) assetView;
            UnifiedNativeAd nativeAd = this.nativeAd;
            ao2 mediaContent;
            if (nativeAd != null) {
                w4 ad = (w4) nativeAd;
                try {
                    // The delegate method is called twice, once to test and once to wrap; a null
                    // result or a RemoteException leaves the content null, and the MediaView is
                    // still shown.
                    if (ad.a.K0() != null) {
                        mediaContent = new ao2(ad.a.K0());
                    } else {
                        mediaContent = null;
                    }
                } catch (RemoteException e) {
                    f.h.b.b.c.n.b.a3("", e);
                    mediaContent = null;
                }
            } else {
                mediaContent = null;
            }
            mediaView.setMediaContent(mediaContent);
            mediaView.setVisibility(View.VISIBLE);
            if (view instanceof UnifiedNativeAdView) {
                ((UnifiedNativeAdView) view).setMediaView(mediaView);
            }
        }
    }

    /**
     * assetView must be a TextView. With no ad, or if the remote call fails, the headline is null but
     * the view is still shown.
     */
    @Override
    public void bindHeadline(View view, View assetView) {
        TextView textView = (TextView) assetView;
        UnifiedNativeAd nativeAd = this.nativeAd;
        String headline;
        if (nativeAd != null) {
            w4 ad = (w4) nativeAd;
            try {
                headline = ad.a.f();
            } catch (RemoteException e) {
                f.h.b.b.c.n.b.a3("", e);
                headline = null;
            }
        } else {
            headline = null;
        }
        textView.setText(headline);
        textView.setVisibility(View.VISIBLE);
        if (view instanceof UnifiedNativeAdView) {
            ((UnifiedNativeAdView) view).setHeadlineView(assetView);
        }
    }

    public AdmobNativeAd(String placement) {
        super(placement);
    }
}
