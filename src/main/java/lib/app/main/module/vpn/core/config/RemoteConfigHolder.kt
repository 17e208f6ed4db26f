package lib.app.main.module.vpn.core.config

import app.config.ConfigStore
import org.json.JSONObject

/**
 * The remote config the server last sent (the ad config that AdminConfigCallback stores), read
 * from ConfigStore. App creates it at start so the stored copy is read once, before the ad SDKs
 * start; reload() reads it again after a new one is stored.
 */
class RemoteConfigHolder private constructor() {

    companion object {
        @JvmStatic
        val instance: RemoteConfigHolder by lazy { RemoteConfigHolder() }
    }

    @Volatile
    var config: JSONObject = read()
        private set

    fun reload(): JSONObject {
        config = read()
        return config
    }

    private fun read(): JSONObject {
        val store = ConfigStore.getInstance()
        val text = store.mmkv.decodeString(store.adConfigKey, "")
        if (text.isNullOrEmpty()) {
            return JSONObject()
        }
        return try {
            JSONObject(text)
        } catch (e: Exception) {
            JSONObject()
        }
    }
}
