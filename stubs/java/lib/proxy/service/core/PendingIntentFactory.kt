// Stand-in for the VPN engine library's factory of the intent that its service notification opens.
package lib.proxy.service.core

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import kotlin.reflect.KClass

/**
 * Makes the intent that the VPN service's notification opens: the given activity, brought to the
 * front if it is already running.
 */
class PendingIntentFactory(private val activity: KClass<out Activity>) : (Context) -> PendingIntent {
    override fun invoke(context: Context): PendingIntent = PendingIntent.getActivity(
        context, 0,
        Intent(context, activity.java).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT),
        if (Build.VERSION.SDK_INT >= 23) PendingIntent.FLAG_IMMUTABLE else 0
    )
}
