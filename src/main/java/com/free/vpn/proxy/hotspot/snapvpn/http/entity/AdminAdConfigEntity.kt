/*
 * Wraps an untyped list named info, so callers must cast each element.
 */
package com.free.vpn.proxy.hotspot.snapvpn.http.entity

data class AdminAdConfigEntity(
    val info: List<Any>
)
