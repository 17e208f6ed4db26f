/*
 * Counts an ad's skip timer down once a second on the skip button, then marks the activity
 * closable and either closes it or turns the button into a close control.
 */
package app.ad

import android.annotation.SuppressLint
import android.widget.Button
import app.ad.config.AdChoicesPlacement
import com.free.vpn.proxy.hotspot.snapvpn.ad.AdActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

internal class SkipCountdown(
    private val activity: AdActivity,
    private val countdown: Ref.IntRef,
    private val skipButton: Button,
    private val adConfig: AdChoicesPlacement
) {
 @SuppressLint("SetTextI18n")
 suspend operator fun invoke() {
  if (countdown.element > 0) {
   delay(1000)
   // A start of 3 shows 2, 1, 0 over three seconds; a start of zero or less skips the wait.
   while (true) {
    skipButton.text = (--countdown.element).toString()
    if (countdown.element <= 0) break
    delay(1000)
   }
  }

  activity.canClose = true
  if (adConfig.skipEnabled && adConfig.skipSeconds > 0) {
   activity.onBackPressed()
  } else {
   skipButton.text = "×"
   skipButton.setOnClickListener {
    activity.onBackPressed()
   }
  }
 }
}
