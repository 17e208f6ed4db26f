/*
 * Holds the lan and lon coordinates as doubles, each defaulting to 0.0.
 */
package com.free.vpn.proxy.hotspot.snapvpn.http.entity

data class LocationEntity(
    val lan: Double = 0.0,
    val lon: Double = 0.0
) {
    override fun toString(): String {
        return "LocationEntity(lan=$lan, lon=$lon)"
    }
}
