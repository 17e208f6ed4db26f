package com.free.vpn.proxy.hotspot.snapvpn.ui.viewmodel;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.free.vpn.proxy.hotspot.snapvpn.base.App;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Backs the per-app proxy screen. ProxyAppsCoroutine fills appsLiveData with the installed apps;
 * the screen saves the packages the user left unselected under storeKey in store, separated by
 * ";".
 */
public final class ProxyAppsModel extends ViewModel {

    /**
     * Null until ProxyAppsCoroutine has read the installed apps.
     */
    public final MutableLiveData<ArrayList<ProxyApp>> appsLiveData = new MutableLiveData<>();
    public final Context context;
    public final Store store;
    public final String storeKey = "proxy_unselected_packages";

    /**
     * No arguments, so the default ViewModelProvider factory can build it; the application
     * context comes from App.
     */
    public ProxyAppsModel() {
        this.context = App.getAppContext();
        this.store = new Store(context);
    }

    /**
     * The packages saved as unselected. A saved value may end with ";", and empty parts are
     * skipped, so "a;b;" gives a and b.
     */
    public Set<String> unselectedPackages() {
        HashSet<String> packages = new HashSet<>();
        String saved = store.load(storeKey);
        if (TextUtils.isEmpty(saved)) {
            return packages;
        }
        for (String packageName : saved.split(";")) {
            if (!packageName.isEmpty()) {
                packages.add(packageName);
            }
        }
        return packages;
    }

    /**
     * One row of the screen. selected is flipped in place by the row toggle and by select all.
     */
    public static final class ProxyApp {
        public final String packageName;
        public final String label;
        public final Drawable icon;
        public boolean selected;

        public ProxyApp(String packageName, String label, Drawable icon, boolean selected) {
            this.packageName = packageName;
            this.label = label;
            this.icon = icon;
            this.selected = selected;
        }
    }

    /**
     * Key-value text store in the app's private preferences file "proxy_apps".
     */
    public static final class Store {
        public final SharedPreferences prefs;

        public Store(Context context) {
            this.prefs = context.getSharedPreferences("proxy_apps", Context.MODE_PRIVATE);
        }

        public void save(String key, String value) {
            prefs.edit().putString(key, value).apply();
        }

        public String load(String key) {
            return prefs.getString(key, "");
        }
    }
}
