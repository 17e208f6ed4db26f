package lib.app.main.module.vpn.core.api

import lib.common.base.app.http.client.HeaderInterceptor

/**
 * The headers every API request carries: none. Each call sends the country as its query; only the
 * connection calls send "dev" and "as", as their own header arguments.
 */
object DefaultHeaders : HeaderInterceptor.Headers {

    override fun get(): Map<String, String> = emptyMap()
}
