/*
 * Builds one log record whose app and device fields fill themselves from the running App, the
 * Build constants and the default Locale. Callers set only the var fields, such as deviceId, adId,
 * trEnable, level, ua and user.
 */
package com.free.vpn.proxy.hotspot.snapvpn.http.entity

import android.os.Build
import com.free.vpn.proxy.hotspot.snapvpn.base.App
import java.util.Locale

/**
 * Defaults are evaluated at each construction, so ts holds the creation time and App.getInstance()
 * must already return an instance.
 */
data class LogEntity(
    val pkg: String = App.getInstance().packageName,
    val version: String = App.getInstance().getVersionName(),
    val os: String = "Android",
    val osNameVersion: String = "Android " + Build.VERSION.RELEASE,
    val osVersion: String = Build.VERSION.RELEASE,
    var deviceId: String = "",
    var adId: String = "",
    var trEnable: Int = 0,
    val model: String = Build.MODEL,
    val local: String = Locale.getDefault().toString(),
    var build: String = "Build/" + Build.ID,
    var level: String = "",
    val event: List<Any> = listOf(mapOf("name" to "hello")),
    var ua: String = "",
    var user: String = "",
    val ts: Long = System.currentTimeMillis()
) {
    /**
     * Prints every field, with the event list shown through its own toString.
     */
    override fun toString(): String {
        return "LogEntity(pkg=$pkg, version=$version, os=$os, osNameVersion=$osNameVersion, osVersion=$osVersion, deviceId=$deviceId, adId=$adId, trEnable=$trEnable, model=$model, local=$local, build=$build, level=$level, event=$event, ua=$ua, user=$user, ts=$ts)"
    }
}
