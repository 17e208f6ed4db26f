/*
 * Drives the splash screen from ad callbacks, with all timing measured from activity.startTime. A
 * closed or failed ad leads to navigateNext, and a loaded ad goes to SplashResultRunnable no
 * sooner than two seconds in.
 */
package app.ui.coroutine

import app.ad.AdManager
import app.ad.listener.AdListener
import app.ad.model.AdModel
import com.free.vpn.proxy.hotspot.snapvpn.ui.activity.SplashActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashAdListener(@JvmField val activity: SplashActivity) : AdListener() {

    override fun onAdClosed() {
        SplashActivity.navigateNext(activity)
    }

    override fun onAdError(error: String, errorCode: Int) {
        // Keep the splash visible for at least 5 seconds before leaving it
        var delayTime = 100L
        // At 1.2 s elapsed it waits 3.8 s, and after 5 s it waits only 100 ms.
        val elapsed = System.currentTimeMillis() - activity.startTime
        if (elapsed < 5000L) {
            delayTime = 5000L - elapsed
        }
        GlobalScope.launch {
            delay(delayTime)
            SplashActivity.navigateNext(activity)
        }
    }

    override fun onAdShown() {
        if (!activity.adLoaded) {
            activity.adShown = true
        }
    }

    override fun onAdLoaded(ad: AdModel?) {
        // An ad that arrives after navigation or while paused is cached under "loading" instead.
        if (!activity.navigated && !activity.paused) {
            activity.adLoaded = false
            val elapsed = System.currentTimeMillis() - activity.startTime
            // A load at 0.5 s waits 1.5 s before SplashResultRunnable runs on the UI thread.
            if (elapsed < 2000L) {
                GlobalScope.launch {
                    delay(2000L - elapsed)
                    activity.runOnUiThread(SplashResultRunnable(this@SplashAdListener, ad))
                }
            } else {
                activity.runOnUiThread(SplashResultRunnable(this, ad))
            }
        } else {
            AdManager.cacheAd(ad, "loading")
        }
    }
}
