package vpn.data

import com.tencent.mmkv.MMKV

/**
 * This app's own facts (version name, package name, OS version, device id), stored by MainActivity
 * on create under "ver_name", "pkg_name", "os_version" and "device_id".
 */
class AppInfoStore private constructor() {
    val mmkv: MMKV = MMKV.mmkvWithID("app_info")

    companion object {
        @JvmStatic
        val instance: AppInfoStore by lazy { AppInfoStore() }
    }
}
