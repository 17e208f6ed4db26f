/*
 * Joins a server's city, address, port, password and method with fixed fields into one
 * '/##/'-separated string, Base64-encodes it and writes it to Core.profileFile, then reports true
 * to the callback. Being a function of Server, invoking the class runs writeProfile.
 */
package app.quality

import android.util.Base64
import app.core.Core
import com.free.vpn.proxy.hotspot.snapvpn.http.entity.Server

class ProfileWriter(private val callback: (Boolean) -> Unit) : (Server) -> Unit {
    override fun invoke(server: Server) {
        writeProfile(server)
    }

    fun writeProfile(server: Server) {
        val padding = "/##/"
        val packageName = Core.app.packageName
        // Field order and the empty placeholders set each value's position in the joined string.
        val data =
            "${server.city}$padding${""}$padding${""}$padding${server.ip}$padding${""}$padding${server.port}$padding${server.pwd}$padding${server.method}$padding${"all"}$padding${"dns.google"}" +
                    "$padding${1}$padding${1}" +
                    "$padding${0}$padding${1}$padding${0}" +
                    "$padding${packageName}$padding${""}$padding${"null"}"
        // URL-safe alphabet, no '=' padding and no line breaks keep the output one line.
        val base64 = Base64.encodeToString(data.toByteArray(), Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE)
        Core.profileFile.writeText(base64)
        // Reached only after writeText returns; a throwing write skips the callback.
        callback(true)
    }
}
