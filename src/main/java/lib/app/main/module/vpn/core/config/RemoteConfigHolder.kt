package lib.app.main.module.vpn.core.config

/**
 * The holder of the remote config (the ad config that AdminConfigCallback stores in ConfigStore,
 * where AdManager reads it). App creates it at start, before the ad SDKs start.
 */
class RemoteConfigHolder private constructor() {

    companion object {
        @JvmStatic
        val instance: RemoteConfigHolder by lazy { RemoteConfigHolder() }
    }
}
