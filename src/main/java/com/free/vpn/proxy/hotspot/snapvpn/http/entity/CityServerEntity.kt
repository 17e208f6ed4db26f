/*
 * Describes one city server; speedMs is mutable and starts at 5000, which marks it as not yet
 * measured.
 */
package com.free.vpn.proxy.hotspot.snapvpn.http.entity

import java.io.Serializable

data class CityServerEntity(
    val isSmart: Boolean = true,
    var isVipServer: Boolean = false,
    val cityName: String = "",
    val cityServerId: Int = -1,
    val countryName: String = "",
    val countryCode: String = "",
    var speedMs: Int = 5000,
    var ipList: List<String>? = null
) : Serializable {

    // true while speedMs still holds its default value
    fun isInitializedSpeed() = speedMs == 5000

    /**
     * For example, 230 shows "230ms", while 1000 and above, including the 5000 default, show
     * ">1000ms".
     */
    fun convert2showText() = if (speedMs < 1000) "${speedMs}ms" else ">1000ms"
}
