package lib.app.main.module.vpn.core.api

import app.ad.account.AccountCache
import app.config.ConfigStore
import lib.common.base.app.http.client.HeaderInterceptor

/**
 * The headers every API request carries unless the call sets them itself: "dev" is the device id,
 * "as" the VIP secret of a VIP account and empty otherwise, as the connection calls send them.
 */
object DefaultHeaders : HeaderInterceptor.Headers {

    override fun get(): Map<String, String> {
        val cache = AccountCache.getInstance()
        val vipSecret = if (cache.isVip()) cache.mmkv.decodeString(cache.vipSecret, "") ?: "" else ""
        return mapOf("dev" to ConfigStore.getInstance().getDeviceId(), "as" to vipSecret)
    }
}
