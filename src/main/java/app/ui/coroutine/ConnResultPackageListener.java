package app.ui.coroutine;

import android.view.View;

import app.config.ConfigStore;
import app.config.StoreLinks;
import com.free.vpn.proxy.hotspot.snapvpn.ui.activity.ConnResultActivity;

import p.w.c.i_2;

public final class ConnResultPackageListener implements View.OnClickListener {
    public final ConnResultActivity activity;

    public ConnResultPackageListener(ConnResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // This app's own package name is passed to StoreLinks.open.
        String packageName = activity.getPackageName();
        i_2.b(packageName, "packageName");
        StoreLinks.open(packageName);
        // Remember that the link for this package was opened
        ConfigStore store = ConfigStore.getInstance();
        // The flag is written only after open returns, so it stays unset if open throws.
        store.prefs.putBoolean(store.storeOpenedKey, true);
    }
}
