/*
 * Gson maps the key ct to the city list and ctr to the country info.
 */
package com.free.vpn.proxy.hotspot.snapvpn.http.entity

import com.google.gson.annotations.SerializedName

data class Country(
    @SerializedName("ct")  val cityInfo: List<CityInfo>,
    @SerializedName("ctr")val countryInfo: CountryInfo
)
