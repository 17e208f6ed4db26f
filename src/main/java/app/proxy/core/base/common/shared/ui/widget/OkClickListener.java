package app.proxy.core.base.common.shared.ui.widget;

import android.view.View;

import app.config.StoreHelper;

/**
 * Upgrade button: opens this app's page in the store.
 */
public final class OkClickListener implements View.OnClickListener {
    public static final OkClickListener INSTANCE = new OkClickListener();

    private OkClickListener() {
    }

    @Override
    public void onClick(View view) {
        StoreHelper.openStore(view.getContext().getPackageName());
    }
}
