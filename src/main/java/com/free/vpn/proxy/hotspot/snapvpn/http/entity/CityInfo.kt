/*
 * Gson reads the JSON keys a and b into uid and cityName.
 */
package com.free.vpn.proxy.hotspot.snapvpn.http.entity

import com.google.gson.annotations.SerializedName

data class CityInfo(
    @SerializedName("a") val uid: Int = -1,
    @SerializedName("b") val cityName: String = ""
)
