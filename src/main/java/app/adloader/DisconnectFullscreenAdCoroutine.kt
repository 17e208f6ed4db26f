/*
 * Waits for the loader's ad by polling once a second, up to maxRetries checks after a one-second
 * head start, and then posts EventBus task 4099. It posts task 4098 as well only when
 * prepareAdResult returns resultSkipped.
 */
package app.adloader

import app.ui.misc.TaggedTask
import kotlinx.coroutines.delay
import org.greenrobot.eventbus.EventBus

class DisconnectFullscreenAdCoroutine(private val loader: ConnectAdLoader) {

    suspend fun run() {
        // Polls once per second until the ad is loaded or maxRetries seconds have passed
        if (this.loader.maxRetries > 0) {
            delay(1000L)
            var count = 0
            while (true) {
                if (ConnectAdLoader.hasLoadedAd(this.loader)) {
                    // A loaded ad pushes count past maxRetries, so the check below breaks at once.
                    count = this.loader.maxRetries + 1
                } else {
                    count++
                    ConnectAdLoader.logDebug("DisconnectFullscreenAd waiting " + count + "Seconds")
                }
                if (count >= this.loader.maxRetries) {
                    break
                }
                delay(1000L)
            }
        }
        EventBus.getDefault().post(TaggedTask(4099, null))
        if (this.loader.prepareAdResult() == this.loader.resultSkipped) {
            EventBus.getDefault().post(TaggedTask(4098, null))
        }
    }


}
