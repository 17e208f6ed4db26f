/*
 * Wraps a native ad from the Facebook ads SDK behind the NativeAdBase binding calls. The bind
 * methods fill text widgets from nativeAd and collect the media views that the register methods
 * later pass to registerViewForInteraction, so bindMedia and bindIcon must run before registering
 * for those views to be used. The listener turns SDK callbacks into the base class's load, error,
 * click and show hooks.
 */
package app.ad.model

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import app.ad.config.AdChoicesPlacement
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.facebook.ads.NativeAdListener

class FacebookNativeAd(placementId: String) : NativeAdBase(placementId) {
    /**
     * Set by the caller; destroy, the register calls and the text binds do nothing while it is
     * null.
     */
    @JvmField var nativeAd: NativeAd? = null
    @JvmField var adChoices: AdChoicesPlacement? = null
    /**
     * Filled by bindMedia, and fallbackMediaView by bindIcon; both stay null until those run.
     */
    private var mediaView: MediaView? = null
    private var fallbackMediaView: MediaView? = null

    override fun destroy() {
        nativeAd?.destroy()
    }

    override fun getAdChoices(): AdChoicesPlacement? {
       return adChoices
    }

    override fun registerNativeView(view: View) {
        try {
            nativeAd?.registerViewForInteraction(view, mediaView, fallbackMediaView)
        } catch (e: Exception) {
        }
    }

    /**
     * A non-empty list limits clicks to those views; an empty list registers the whole ad view
     * instead.
     */
    override fun registerClickableViews(view: View, list: List<View>) {
        nativeAd?.let { ad ->
            val hasClickable = list.isNotEmpty()
            try {
                if (hasClickable) {
                    ad.registerViewForInteraction(view, mediaView, fallbackMediaView, list)
                }
                else {
                    ad.registerViewForInteraction(view, mediaView, fallbackMediaView)
                }
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * An AdOptionsView is built only when the root is a NativeAdLayout and an ad is set; it then
     * replaces whatever the placeholder holds, otherwise the placeholder is left as is.
     */
    override fun renderPlaceholder(context: Context, view: View, placeholder: FrameLayout) {
        var adView: AdOptionsView? = null
        if (view is NativeAdLayout) {
            nativeAd?.let { ad ->
                adView = AdOptionsView(context, ad, view)
            }
        }
        placeholder?.let {
            adView?.let { v->
                placeholder.removeAllViews()
                placeholder.addView(v, 0)
            }

        }
    }

    override fun bindCallToAction(view: View, widget: View) {
        nativeAd?.let { ad ->
            if (widget is TextView) {
                widget.text = ad.getAdCallToAction()
            } else if (widget is Button) {
                widget.text = ad.getAdCallToAction()
            }
        }
    }

    override fun bindBody(view: View, widget: View) {
        nativeAd?.let { ad ->
            (widget as TextView).text = ad.getAdBodyText()
        }
    }

    override fun bindIcon(view: View, widget: View) {
        try {
            // Adds a new MediaView beside the icon widget in its parent, reusing the icon's layout
            // params; the icon widget itself stays in place.
            fallbackMediaView = MediaView(widget.context)
            (widget.parent as ViewGroup).addView(fallbackMediaView, widget.layoutParams)
        } catch (ignored: Exception) {
        }
    }

    override fun bindMedia(view: View, widget: View) {
        if (widget is MediaView) {
            mediaView = widget
        }
    }

    override fun bindHeadline(view: View, widget: View) {
        nativeAd?.let { ad ->
            (widget as TextView).text = ad.getAdHeadline()
        }
    }

    @JvmField val listener = object : NativeAdListener {
        override fun onAdClicked(ad: Ad?) {
            trackClick()?.invoke()
        }

        // A null ad is reported through onError instead; a loaded ad calls onLoaded with null.
        override fun onAdLoaded(ad: Ad?) {
            if (ad == null) {
                onError?.invoke("onAdLoaded but is null");
                return
            }
            onLoaded?.invoke(null)

        }

        override fun onError(ad: Ad?, adError: AdError?) {
            onError?.invoke(adError?.errorMessage?:"");

        }

        // The SDK's impression logging feeds trackShow, as its click callback feeds trackClick.
        override fun onLoggingImpression(ad: Ad?) {
            trackShow()?.invoke()
        }

        override fun onMediaDownloaded(ad: Ad?) {

        }
    }
}
