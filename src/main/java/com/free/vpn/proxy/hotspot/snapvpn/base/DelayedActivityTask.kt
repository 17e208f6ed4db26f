/*
 * Resume task that keeps the activity it was scheduled for.
 */
package com.free.vpn.proxy.hotspot.snapvpn.base

import android.app.Activity
import app.ui.misc.ResumeSplashTask

class DelayedActivityTask(val activity: Activity) : ResumeSplashTask() {

}
