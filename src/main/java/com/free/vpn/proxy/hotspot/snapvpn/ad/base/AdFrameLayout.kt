/*
 * Hosts a native ad inside a layout whose views start out as plain children. setAd stores the ad,
 * makes child 0 a container of the matching type (an AdMob UnifiedNativeAdView or a Facebook
 * NativeAdLayout) and moves every other child inside it. Each bind method finds a view by id and
 * passes it, with that container from getAdChildView, to the matching NativeAdBase call. So setAd
 * has to run before any bind call; while ad is null the bind calls skip the ad step but still look
 * up the view, and some still show it.
 */
package com.free.vpn.proxy.hotspot.snapvpn.ad.base

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ad.model.AdmobNativeAd
import app.ad.model.FacebookNativeAd
import app.ad.model.NativeAdBase
import app.ui.util.ViewLayoutListener
import com.facebook.ads.NativeAdLayout
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAdView

class AdFrameLayout(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * Read by every bind method through a safe call, so null here only skips the ad step.
     */
    @JvmField var ad: NativeAdBase? = null

    fun getAdChildView(): View {
        return getChildAt(0)
    }

    /**
     * Does nothing until an ad is set; then it reveals the container found by id and lets the ad
     * render into it.
     */
    fun showAdContainer(id: Int) {
        val ad = ad
        if (ad != null) {
            val container = findViewById<FrameLayout>(id)!!
            container.setVisibility(VISIBLE)
            ad.renderPlaceholder(context, getAdChildView(), container)
        }
    }

    fun bindAndShow(id: Int): View {
        val button = findViewById<View>(id)!!
        ad?.bindCallToAction(getAdChildView(), button)
        // Runs even when ad is null.
        button.setVisibility(VISIBLE)
        return button
    }

    fun bindTextAsset(id: Int): View {
        val textView = findViewById<TextView>(id)!!
        ad?.bindBody(getAdChildView(), textView)
        return textView
    }

    fun bindImageView(id: Int): View {
        val imageView = findViewById<ImageView>(id)!!
        imageView.setVisibility(VISIBLE)
        ad?.bindIcon(getAdChildView(), imageView)
        return imageView
    }

    /**
     * An AdMob ad keeps the found view and resizes it to a 1.91 ratio. For a Facebook ad, that
     * view is hidden and a Facebook MediaView with the same layout params is appended to the same
     * parent; the new view is the one bound and returned.
     */
    fun bindMediaView(id: Int): View {
        var mediaView: View = findViewById<View>(id)!!
        if (ad is AdmobNativeAd) {
            fitAspectRatio(mediaView)
        } else if (ad is FacebookNativeAd) {
            // Replace the AdMob media view with a Facebook one at the same place
            val admobMediaView = mediaView as MediaView
            val parent = mediaView.getParent() as ViewGroup
            val facebookMediaView = com.facebook.ads.MediaView(admobMediaView.getContext())
            val lp = admobMediaView.getLayoutParams()
            facebookMediaView.setLayoutParams(lp)
            facebookMediaView.setVisibility(VISIBLE)
            parent.addView(facebookMediaView)
            admobMediaView.setVisibility(GONE)
            mediaView = facebookMediaView
        }
        ad?.bindMedia(getAdChildView(), mediaView)
        return mediaView
    }

    fun bindLabelText(id: Int): View {
        val label = findViewById<TextView>(id)!!
        ad?.bindHeadline(getAdChildView(), label)
        return label
    }

    /**
     * Fits the view to a width/height ratio of 1.91 within its current size. Width 382 and height
     * 300 give height 200; width 382 and height 100 keep height 100 and give width 191. If either
     * side is still 0, a layout listener runs this again after layout and relayouts the frame.
     */
    private fun <T : View> fitAspectRatio(view: T): T {
        var measuredHeight: Int = view.getHeight()
        var measuredWidth: Int = view.getWidth()
        val aspectRatio = 1.91f
        var sizeFitted = false
        if (measuredWidth > 0 && measuredHeight > 0) {
            val fittedHeight = (measuredWidth / aspectRatio).toInt()
            if (fittedHeight > measuredHeight) {
                measuredWidth = (measuredHeight * 1.91).toInt()
            } else {
                measuredHeight = fittedHeight
            }
            sizeFitted = true
        } else {
            // Not measured yet: retry once the layout pass has run
            view.viewTreeObserver.addOnGlobalLayoutListener(ViewLayoutListener(view) {
                fitAspectRatio(view)
                this@AdFrameLayout.requestLayout()
            })
        }
        if (sizeFitted) {
            val layoutParams: ViewGroup.LayoutParams? = view.getLayoutParams()
            if (layoutParams != null) {
                layoutParams.width = measuredWidth
                layoutParams.height = measuredHeight
                view.requestLayout()
            }
        }
        return view
    }

    fun registerClickableViews(clickableViews: List<View?>) {
        ad?.registerClickableViews(getAdChildView(), clickableViews)
    }

    /**
     * Reuses child 0 if it is already a container of the ad's type; otherwise it inserts a new one
     * at index 0 that fills the frame. For any other ad type nothing is wrapped, and only the
     * field changes.
     */
    @SuppressLint("WrongViewCast")
    fun setAd(ad: NativeAdBase) {
        this.ad = ad
        var nativeChildView: ViewGroup? = null
        if (ad is AdmobNativeAd) {
            val childView: View? = getChildAt(0)
            if (childView is UnifiedNativeAdView) {
                nativeChildView = childView
            } else {
                nativeChildView = UnifiedNativeAdView(context)
                addView(nativeChildView, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            }
        } else if (ad is FacebookNativeAd) {
            val childView = getChildAt(0)
            if (childView is NativeAdLayout) {
                nativeChildView = childView
            } else {
                nativeChildView = NativeAdLayout(context)
                addView(nativeChildView, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            }
        }
        if (nativeChildView != null) {
            // Move the remaining children into the native ad container, keeping their order
            val count = getChildCount()
            // With a single child, only the container is present, so nothing moves.
            if (count > 1) {
                val movedChildren = ArrayList<View>()
                // Removing from the end keeps lower indices valid. movedChildren is reversed, e.g. [B, A]
                // for children A, B, so the loop below re-adds them in reverse.
                for (index in count - 1 downTo 1) {
                    val child = getChildAt(index)
                    movedChildren.add(child)
                    removeViewAt(index)
                }
                // Reading the list from its end adds A and then B, which is the original order.
                var index = movedChildren.size - 1
                while (index >= 0) {
                    nativeChildView.addView(movedChildren[index])
                    index--
                }
            }
        }
    }
}
