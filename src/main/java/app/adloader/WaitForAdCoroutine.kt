/*
 * Suspends until the loader reports a loaded ad or its wait limit is reached, then calls onWaitEnd
 * once; the ad is first checked after two seconds, then once each second.
 */
package app.adloader

import kotlinx.coroutines.delay

suspend fun waitForAd(
    loader: ConnectAdLoader,
    onWaitEnd: () -> Unit
) {
    delay(2000)
    if (ConnectAdLoader.hasLoadedAd(loader)) {
        onWaitEnd()
        return
    }
    // Starts at 2 to count the first delay; with maxWaitSeconds 5, checks follow at 3, 4 and 5
    // seconds, then onWaitEnd runs.
    var seconds = 2
    while (true) {
        if (seconds >= loader.maxWaitSeconds) {
            onWaitEnd()
            return
        }
        delay(1000)
        if (ConnectAdLoader.hasLoadedAd(loader)) {
            // Jumping past the limit makes the next pass call onWaitEnd.
            seconds = loader.maxWaitSeconds + 1
        } else {
            seconds++
            ConnectAdLoader.logDebug("ConnectFullscreenAd waiting${seconds}Seconds")
        }
    }
}
