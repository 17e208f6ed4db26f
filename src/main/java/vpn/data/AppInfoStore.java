package vpn.data;

import com.tencent.mmkv.MMKV;

/**
 * What the main screen records about the app and device at start: "ver_name", "pkg_name",
 * "os_version" and "device_id".
 */
public final class AppInfoStore {

    public static final AppInfoStore instance = new AppInfoStore();

    public final MMKV mmkv = MMKV.mmkvWithID("app_info");

    private AppInfoStore() {
    }
}
