/*
 * Describes one server endpoint, where empty strings and port -1 mark unset values.
 */
package com.free.vpn.proxy.hotspot.snapvpn.http.entity

data class Server(
    val city: String = "",
    val country: String = "",
    val ip: String = "",
    val method: String = "",
    val mode: String = "",
    val port: Int = -1,
    val pwd: String = "",
    val user: String = ""
) {
    /**
     * Lists all eight fields in declaration order.
     */
    override fun toString(): String {
        return "Server(city=$city, country=$country, ip=$ip, method=$method, mode=$mode, port=$port, pwd=$pwd, user=$user)"
    }
}
