/*
 * Refreshes the connect-time label every second with formatted elapsed milliseconds, looping until
 * its coroutine is cancelled.
 */
package app.ui.coroutine

import android.widget.TextView
import app.view.ids.ViewIds
import com.free.vpn.proxy.hotspot.snapvpn.ui.activity.ConnResultActivity
import kotlinx.coroutines.delay

class ConnectedTimeCoroutine(private val context: ConnResultActivity) {

    suspend fun run() {
        // Starts at 1, so the first value shown is 1001 ms.
        var elapsedTime = 1L
        delay(1000L)
        while (true) {
            elapsedTime += 1000L
            val tvConnTime = this.context.findViewById<TextView>(ViewIds.tv_server_connect_time)!!
            tvConnTime.text = this.context.formatServerTime(elapsedTime)
            delay(1000L)
        }
    }
}
