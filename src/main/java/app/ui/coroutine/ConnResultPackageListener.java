package app.ui.coroutine;

import android.view.View;

import app.config.ConfigStore;
import app.config.StoreHelper;
import com.free.vpn.proxy.hotspot.snapvpn.ui.activity.ConnResultActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ConnResultPackageListener implements View.OnClickListener {
    public final ConnResultActivity activity;

    public ConnResultPackageListener(ConnResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // This app's own package name is passed to StoreHelper.openStore.
        String packageName = activity.getPackageName();
        Intrinsics.checkExpressionValueIsNotNull(packageName, "packageName");
        StoreHelper.openStore(packageName);
        // Remember that the link for this package was opened
        ConfigStore store = ConfigStore.getInstance();
        // The flag is written only after open returns, so it stays unset if open throws.
        store.mmkv.putBoolean(store.KEY_RATE_US, true);
    }
}
