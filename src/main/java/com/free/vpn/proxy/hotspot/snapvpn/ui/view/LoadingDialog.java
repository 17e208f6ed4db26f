/*
 * A centered popup that only supplies layout_loading_dialog as its content; it adds no fields,
 * listeners or other behavior.
 */
package com.free.vpn.proxy.hotspot.snapvpn.ui.view;

import com.free.vpn.proxy.superspotabc.R;

public final class LoadingDialog extends com.lxj.xpopup.core.CenterPopupView {
    
    public LoadingDialog(@org.jetbrains.annotations.Nullable
    android.content.Context context) {
        super(context);
    }
    
    @java.lang.Override
    public int getImplLayoutId() {
        return R.layout.layout_loading_dialog;
    }
}
