/*
 * Holds an IP with its ISO code, name and a nullable location.
 */
package com.free.vpn.proxy.hotspot.snapvpn.http.entity

data class IpInfoEntity(
    val isoCode: String = "",
    val name: String = "",
    val ip: String = "",
    val location: LocationEntity?
)
