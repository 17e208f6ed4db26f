package com.free.vpn.proxy.hotspot.snapvpn.ad

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import app.ad.SkipCountdown
import app.ad.config.AdChoicesPlacement
import app.ad.model.NativeAdBase
import com.free.vpn.proxy.hotspot.snapvpn.ad.base.AdFrameLayout
import com.free.vpn.proxy.superspotabc.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * Shows a native ad full screen (the connect ad, the back ad). It cannot be left until its skip
 * countdown ends; closing it tells the ad's listener (onAdClosed), which lets the connect flow go on.
 */
class AdActivity : AppCompatActivity() {
    /** Set by SkipCountdown once the countdown has ended; back does nothing before that. */
    var canClose = false
    private var ad: NativeAdBase? = null
    private var countdownJob: Job? = null
    private var closed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val ad = takeAd(intent.getIntExtra(EXTRA_AD_KEY, 0))
        if (ad == null) {
            // Started without an ad (or again after the process died): nothing to show.
            canClose = true
            finish()
            return
        }
        this.ad = ad
        setContentView(R.layout.activity_ad)
        val adView = findViewById<AdFrameLayout>(R.id.ad_view)!!
        adView.setAd(ad)
        val iconView = adView.bindImageView(R.id.ad_icon)
        val titleView = adView.bindLabelText(R.id.ad_title)
        val descView = adView.bindTextAsset(R.id.ad_desc)
        val mediaView = adView.bindMediaView(R.id.admob_media_img)
        val actionView = adView.bindAndShow(R.id.ad_action)
        adView.showAdContainer(R.id.ad_choice)
        val adConfig = ad.getAdChoices()
        // With no click config the whole ad takes clicks; otherwise only the parts it enables.
        if (adConfig == null) {
            ad.registerNativeView(adView.getAdChildView())
        } else {
            val views = ArrayList<View?>()
            if (adConfig.actionClickable) {
                views.add(actionView)
            }
            if (adConfig.iconClickable) {
                views.add(iconView)
            }
            if (adConfig.titleClickable) {
                views.add(titleView)
            }
            if (adConfig.descClickable) {
                views.add(descView)
            }
            if (adConfig.mediaClickable) {
                views.add(mediaView)
            }
            adView.registerClickableViews(views)
        }
        val skipConfig = adConfig ?: AdChoicesPlacement()
        val skipButton = findViewById<Button>(R.id.btn_skip)!!
        val countdown = Ref.IntRef()
        countdown.element = skipConfig.skipSeconds
        skipButton.text = countdown.element.toString()
        skipButton.setOnClickListener(null)
        countdownJob = GlobalScope.launch(Dispatchers.Main) {
            SkipCountdown(this@AdActivity, countdown, skipButton, skipConfig)()
        }
    }

    override fun onBackPressed() {
        if (canClose) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        countdownJob?.cancel()
        val ad = ad
        if (ad != null && !closed) {
            closed = true
            ad.onDismiss?.invoke()
            ad.destroy()
        }
    }

    companion object {
        const val EXTRA_AD_KEY = "ad_key"
        const val EXTRA_PLACEMENT = "placement"

        private val pendingAds = HashMap<Int, NativeAdBase>()
        private var nextKey = 1

        /**
         * Opens the activity for ad of placement; extras go into its intent as they are.
         */
        @JvmStatic
        fun start(context: Context, ad: NativeAdBase, placement: String, extras: Bundle?) {
            val key = synchronized(pendingAds) {
                val key = nextKey++
                pendingAds[key] = ad
                key
            }
            val intent = Intent(context, AdActivity::class.java)
            if (extras != null) {
                intent.putExtras(extras)
            }
            intent.putExtra(EXTRA_AD_KEY, key)
            intent.putExtra(EXTRA_PLACEMENT, placement)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        private fun takeAd(key: Int): NativeAdBase? = synchronized(pendingAds) { pendingAds.remove(key) }
    }
}
