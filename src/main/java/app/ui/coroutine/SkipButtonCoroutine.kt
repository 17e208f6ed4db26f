/*
 * Counts the splash skip button down from skipSeconds, one step per second, and then decides how
 * the splash ends.
 */
package app.ui.coroutine

import android.widget.Button
import app.ad.config.AdChoicesPlacement
import com.free.vpn.proxy.hotspot.snapvpn.ui.activity.SplashActivity
import kotlinx.coroutines.delay

class SkipButtonCoroutine(
    private val activity: SplashActivity,
    private val skipData: AdChoicesPlacement,
    private val skipButton: Button
) {

    suspend fun run() {
        var remaining = skipData.skipSeconds
        skipButton.text = remaining.toString()
        while (remaining > 0) {
            delay(1000L)
            remaining--
            skipButton.text = remaining.toString()
        }
        // When skipping is disabled or no countdown ran, the user must tap the button to move on,
        // which also clears adShown. Otherwise the splash advances on its own.
        if (!skipData.skipEnabled || skipData.skipSeconds <= 0) {
            skipButton.text = "\u00D7"
            skipButton.setOnClickListener {
                SplashActivity.navigateNext(activity)
                activity.adShown = false
            }
        } else {
            SplashActivity.navigateNext(activity)
            skipButton.text = "\u00D7"
        }
    }
}
