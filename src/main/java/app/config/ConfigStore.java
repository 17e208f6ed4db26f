package app.config;

import android.provider.Settings;
import android.text.TextUtils;

import com.free.vpn.proxy.hotspot.snapvpn.base.App;
import com.free.vpn.proxy.hotspot.snapvpn.http.entity.CityServerEntity;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.util.UUID;

/**
 * The app's settings and cached server answers, in one key-value store. The key fields name the
 * entries; callers read and write them through mmkv.
 */
public final class ConfigStore {

    public static volatile ConfigStore instance;

    public final MMKV mmkv = MMKV.mmkvWithID("config");

    /** body.info[0] of the ad config answer, as text; cleared when the version name changes. */
    public final String adConfigKey = "ad_config";
    /** The ISO code of the country the IP lookup gave; every API call sends it. */
    public final String countryKey = "country";
    /** The raw text of the last server list answer; its save time is under "server_list_cache_tms". */
    public final String serverListKey = "server_list_cache";
    public final String deviceIdKey = "device_id";
    /** The server picked last (CityServerEntity as JSON); the fastest choice when unset. */
    public final String defaultServerKey = "default_server";
    /** The server of the current connection and the time it connected. */
    public final String lastServerKey = "last_server";
    public final String connectTimeKey = "connect_time";

    public final String APP_LAST_START_DATE = "app_last_start_date";
    public final String DAILY_FIRST_FLAG = "daily_first_flag";
    public final String DAILY_SECOND_FLAG = "daily_second_flag";
    public final String VERSION_NAME = "version_name";
    /** Set once the user opened the store page from a rate-us row; no row shows after that. */
    public final String KEY_RATE_US = "rate_us";
    public final String KEY_RATE_SHOW_CONN_SUC = "rate_show_conn_suc";
    public final String KEY_RATE_SHOW_CONN_DISCONN = "rate_show_conn_disconn";

    private ConfigStore() {
    }

    public static ConfigStore getInstance() {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore();
                }
            }
        }
        return instance;
    }

    /**
     * The country sent with every API call; empty until the IP lookup saved one.
     */
    public String getCountry() {
        return mmkv.decodeString(countryKey, "");
    }

    /**
     * This install's device id: the Android id, or a random one where there is none; made once.
     */
    public synchronized String getDeviceId() {
        String id = mmkv.decodeString(deviceIdKey, "");
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(App.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
            }
            mmkv.encode(deviceIdKey, id);
        }
        return id;
    }

    public CityServerEntity defaultServer() {
        String json = mmkv.decodeString(defaultServerKey, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                CityServerEntity server = new Gson().fromJson(json, CityServerEntity.class);
                if (server != null) {
                    return server;
                }
            } catch (RuntimeException e) {
                // an unreadable entry falls back to the fastest choice
            }
        }
        return new CityServerEntity();
    }

    public void saveServer(CityServerEntity server) {
        mmkv.encode(defaultServerKey, new Gson().toJson(server));
    }
}
