/*
 * Generic wrapper holding msg, an integer ccc and a mutable, nullable body of type T.
 */
package com.free.vpn.proxy.hotspot.snapvpn.http.entity

import java.io.Serializable

data class BaseEntity<T>(
    val msg: String = "",
    val ccc: Int = 0,
    var body: T? = null
) : Serializable
