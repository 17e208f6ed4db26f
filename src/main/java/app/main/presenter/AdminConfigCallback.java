/*
 * Handles the admin ad config response: onSuccess keeps nothing, while onWarning parses the raw
 * text as JSON and, when it holds a non-empty "body.info" array, saves the first element's JSON
 * text in ConfigStore under adConfigKey. Every parse miss leads to a silent return, so the stored
 * config stays as it was.
 */
package app.main.presenter;

import app.config.ConfigStore;
import app.http.api.HttpCallBack;
import com.free.vpn.proxy.hotspot.snapvpn.http.entity.AdminAdConfigEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdminConfigCallback extends HttpCallBack<AdminAdConfigEntity> {

    public AdminConfigCallback(boolean flag) {
        super(flag);
    }

    @Override
    public void onSuccess(AdminAdConfigEntity obj) {
        AdminAdConfigEntity entity = (AdminAdConfigEntity) obj;
    }

    @Override
    public void onWarning(String s) {
        JSONObject root;
        try {
            // Any parse error is swallowed; a null root then falls through every check below and
            // nothing is stored.
            root = new JSONObject(s);
        } catch (Exception e) {
            root = null;
        }

        JSONObject body;
        if (root != null) {
            body = root.optJSONObject("body");
        } else {
            body = null;
        }
        if (body != null) {
            JSONArray info = body.optJSONArray("info");
            if (info != null) {
                // An empty array also leaves the stored value untouched.
                if (info.length() == 0) {
                    return;
                }
                ConfigStore store = ConfigStore.getInstance();
                String config;
                try {
                    config = info.get(0).toString();
                } catch (JSONException e) {
                    throw sneakyThrow(e);
                }
                store.mmkv.putString(store.adConfigKey, config);
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
