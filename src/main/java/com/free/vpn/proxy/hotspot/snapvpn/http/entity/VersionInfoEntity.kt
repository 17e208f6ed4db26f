/*
 * Holds version details; the SerializedName annotation maps the JSON key way onto nSuggest, which
 * defaults to -1.
 */
package com.free.vpn.proxy.hotspot.snapvpn.http.entity

import com.google.gson.annotations.SerializedName

data class VersionInfoEntity(
    val info: String = "",
    val new: Boolean = true,
    val title: String = "",
    val ver: String = "",
    @SerializedName("way")
    val nSuggest: Int = -1
)
