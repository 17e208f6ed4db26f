/*
 * Carries a connection's status, server time, smart-server flag, server name and country code.
 */
package com.free.vpn.proxy.hotspot.snapvpn.http.entity

import java.io.Serializable

data class ConnResultEntity(
    val status: String,
    val serverTime: Long,
    val isSmartServer: Boolean,
    val serverName: String,
    val countryCode: String
) : Serializable
