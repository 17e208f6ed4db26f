package app.adloader

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.free.vpn.proxy.hotspot.snapvpn.ad.AdActivity
import com.free.vpn.proxy.hotspot.snapvpn.base.App
import app.ad.AdManager
import app.ad.model.AdModel
import app.ad.model.FullScreenAd
import app.ad.model.NativeAdBase
import app.main.presenter.MainPresenter
import app.ui.misc.TaggedTask
import app.ad.account.AccountCache
import app.ad.listener.AdListener
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Loads the "ad_connect" ad and, once the flow has started and requested it, shows or skips it and
 * posts the matching TaggedTask codes.
 */
class ConnectAdLoader(@JvmField val router: MainPresenter) {
    @JvmField val adManager = AdManager()
    val maxWaitSeconds = 8
    val maxRetries = 5
    private val adReadyFlag = AtomicBoolean(false)
    @JvmField var isConnected = false
    @JvmField var isVip = false
    private var connectAdShown = false
    @JvmField val hasStarted = AtomicBoolean(false)
    @JvmField val hasRequested = AtomicBoolean(false)
    private val isLoading = AtomicBoolean(false)
    private val pendingShow = AtomicBoolean(false)
    private var connectAd: AdModel? = null
    private var adErrored = false

    @JvmField var asyncTimeout: Job? = null
    @JvmField var waitAction: Job? = null

    /**
     * Codes returned by prepareAdResult; 0 means the show was handed to ShowConnectAdAction.
     */
    val resultShown = 1
    val resultSkipped = 2

    private val adCallback = object : AdListener() {
        override fun onAdShown() {
            adReadyFlag.set(true)
        }

        override fun onAdClicked() {
        }

        override fun onAdClosed() {
            if (connectAdShown) {
                // 4098 is posted on close only when the connect ad was shown (checkAndShow posted 4100).
                EventBus.getDefault().post(TaggedTask(4098, null))
            }
        }

        override fun onAdError(error: String, code: Int) {
            isLoading.set(false)
            adErrored = true
        }

        override fun onAdLoaded(loaded: AdModel) {
            isLoading.set(false)
            connectAd = loaded
            logDebug("ConnectAd onAdLoaded $loaded")
            // A show asked for while loading is finished here when the ad arrives.
            if (pendingShow.get()) {
                showLoadedAd()
            }
        }
    }

    fun checkAndShow() {
        if (!hasStarted.get()) return
        if (!hasRequested.get()) return

        if (isConnected || isVip) {
            // After a show or a skip, connected users still get 4100 posted.
            when (prepareAdResult()) {
                resultShown -> EventBus.getDefault().post(TaggedTask(4101, null))
                resultSkipped -> {
                    EventBus.getDefault().post(TaggedTask(4098, null))
                    if (isConnected) {
                        EventBus.getDefault().post(TaggedTask(4100, null))
                    }
                }
                else -> when {
                    isConnected -> EventBus.getDefault().post(TaggedTask(4100, null))
                }
            }
        } else {
            // Neither connected nor VIP: the ad is only cached, and 4098 is posted regardless.
            showLoadedAd()
            EventBus.getDefault().post(TaggedTask(4098, null))
        }
    }

    fun showLoadedAd() {
        // Does nothing until an ad has loaded.
        val adToShow = connectAd ?: return
        AdManager.cacheAd(adToShow, "ad_connect")
    }

    fun loadNativeAd(context: Context, placement: String) {
        adManager.preload(context, placement)
    }

    fun reset() {
        isConnected = false
        isVip = false
        hasStarted.set(false)
        hasRequested.set(false)
        isLoading.set(false)
        pendingShow.set(false)
        connectAdShown = false
        adErrored = false
        connectAd = null
    }

    fun prepareAdResult(): Int {
        asyncTimeout?.cancel()
        waitAction?.cancel()
        if (isLoading.get()) {
            // The show is deferred to onAdLoaded, yet this call still returns resultSkipped below
            // while connectAd is null.
            pendingShow.set(true)
        }
        if (connectAd == null) {
            return resultSkipped
        }
        if (router.shouldDeferAd()) {
            showLoadedAd()
            return resultShown
        }
        val mainLooper = Looper.getMainLooper()
        // The action runs directly on the main thread, and is posted to the main looper from any
        // other thread.
        if (Looper.myLooper() == mainLooper) {
            ShowConnectAdAction()()
            return 0
        }
        Handler(mainLooper).post(ShowAdRunnable(ShowConnectAdAction()))
        return 0
    }

    private class ShowAdRunnable(private val action: ShowConnectAdAction) : Runnable {
        override fun run() {
            action()
        }
    }

    inner class ShowConnectAdAction : () -> Unit {
        override fun invoke() {
            val ad = connectAd
            if (ad is NativeAdBase) {
                if (!AccountCache.getInstance().isVip()) {
                    // The native ad is started only with an activity in the foreground, and is
                    // cleared only then.
                    if (App.getInstance().foregroundActivityCount > 0) {
                        val source = Bundle()
                        AdActivity.start(App.getAppContext(), ad, "ad_connect", source)
                        connectAdShown = true
                        connectAd = null
                    } else {
                        val activity = router.vpnConnection.info
                        if (activity != null) {
                            router.onServiceConnected(activity)
                        }
                    }
                }
                return
            }
            if (ad is FullScreenAd) {
                // Cleared before showing so the delayed check below sees only a ready report made
                // after this point.
                adReadyFlag.set(false)
                connectAdShown = true
                val shown = if (ad.isLoaded()) {
                    ad.show(null)
                    true
                } else {
                    // A not-yet-loaded interstitial ends the flow at once and schedules no delayed
                    // check.
                    EventBus.getDefault().post(TaggedTask(4098, null))
                    false
                }
                connectAd = null
                if (!shown) return

                // Finish if the interstitial has not reported itself shortly after showing.
                GlobalScope.launch {
                    delay(1001L)
                    if (!adReadyFlag.get()) {
                        EventBus.getDefault().post(TaggedTask(4098, null))
                    }
                }
            }
        }
    }

    companion object {
        @JvmField var isAdLoaded = false
        @JvmField var isAdFailed = false
        @JvmField var isAdDisplayed = false
        @JvmField var isAdDismissed = false

        @JvmStatic
        fun logDebug(message: String) {
            // Debug output is not emitted.
        }

        @JvmStatic
        fun hasLoadedAd(loader: ConnectAdLoader): Boolean {
            // A failure also counts, so waiting ends on error as well as on success.
            return loader.connectAd != null || loader.adErrored
        }

        @JvmStatic
        fun loadConnectFullscreenAd(loader: ConnectAdLoader) {
            logDebug("loadConnectFullscreenAd ${loader.isLoading} ${loader.connectAd != null}")
            // Prevents a second request while one is in flight or an ad is already held.
            if (loader.isLoading.get() || loader.connectAd != null) return

            loader.isLoading.set(true)
            loader.adManager.loadAd(App.getAppContext(), "ad_connect", loader.adCallback, null, false)
        }
    }
}
