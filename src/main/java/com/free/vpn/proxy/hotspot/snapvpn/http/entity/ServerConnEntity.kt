/*
 * Pairs a mutable list of servers with version info that may be null.
 */
package com.free.vpn.proxy.hotspot.snapvpn.http.entity

data class ServerConnEntity(
    val servers: MutableList<Server>,
    val update: VersionInfoEntity?
) {
    override fun toString(): String {
        return "ServerConnEntity(servers=$servers, update=$update)"
    }
}
