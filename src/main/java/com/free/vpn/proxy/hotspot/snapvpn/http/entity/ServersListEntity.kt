/*
 * Holds the server list as two Country lists, basic and pro.
 */
package com.free.vpn.proxy.hotspot.snapvpn.http.entity

data class ServersListEntity(
    val basic: List<Country>,
    val pro: List<Country>
)
