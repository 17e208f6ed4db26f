/*
 * Stores the country ISO code from an IP lookup under ConfigStore's country key in its mmkv store.
 * A null or empty code leaves the stored value unchanged, and errors go to HttpCallBack's default
 * handling.
 */
package app.main.presenter;

import android.text.TextUtils;

import app.config.ConfigStore;
import app.http.api.HttpCallBack;

import com.free.vpn.proxy.hotspot.snapvpn.http.entity.IpInfoEntity;

public final class IpInfoCallback extends HttpCallBack<IpInfoEntity> {
    public IpInfoCallback() {
        super(false, 1);
    }

    @Override
    public void onSuccess(IpInfoEntity response) {
        IpInfoEntity entity = (IpInfoEntity) response;

        ConfigStore store = ConfigStore.getInstance();
        String isoCode = entity.getIsoCode();
        if (store == null) {
            throw null;
        }
        if (!TextUtils.isEmpty(isoCode)) {
            store.mmkv.putString(store.countryKey, isoCode);
        }
    }
}
