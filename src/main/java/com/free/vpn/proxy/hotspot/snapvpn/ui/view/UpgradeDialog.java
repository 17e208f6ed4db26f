/*
 * A centered popup that presents a VersionInfoEntity passed to the constructor. onCreate puts the
 * entity's title and info text into the layout, makes the info text scroll inside its view, and
 * hides the close button at suggestion level 3. It then wires a close listener holding this popup
 * and a shared ok listener to the two buttons.
 */
package com.free.vpn.proxy.hotspot.snapvpn.ui.view;

import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.vpn.proxy.superspotabc.R;

import app.view.ids.ViewIds;
import app.proxy.core.base.common.shared.ui.widget.CloseClickListener;
import app.proxy.core.base.common.shared.ui.widget.OkClickListener;

import java.util.HashMap;

public final class UpgradeDialog extends com.lxj.xpopup.core.CenterPopupView {
    /**
     * Fixed at construction; onCreate() reads it, so the shown content cannot be swapped later.
     */
    public final com.free.vpn.proxy.hotspot.snapvpn.http.entity.VersionInfoEntity upgradeInfo;
    /**
     * Created lazily by findCachedView; maps view ids to the views found for them.
     */
    public java.util.HashMap viewCache;
    
    public UpgradeDialog(@org.jetbrains.annotations.Nullable
    android.content.Context context, @org.jetbrains.annotations.NotNull
    com.free.vpn.proxy.hotspot.snapvpn.http.entity.VersionInfoEntity upgradeInfo) {
        super(context);
        this.upgradeInfo = upgradeInfo;
    }
    
    @java.lang.Override
    public int getImplLayoutId() {
        return R.layout.layout_upgrade_dialog;
    }
    
    /**
     * Each view is used without a null check, so the layout must contain all four ids. The close
     * listener is attached even when the button has been hidden.
     */
    @java.lang.Override
    public void onCreate() {
        ((TextView) findCachedView(ViewIds.tv_upgrade_content)).setMovementMethod(new ScrollingMovementMethod());
        ((TextView) findCachedView(ViewIds.tv_upgrade_content)).setScrollbarFadingEnabled(true);
        ((TextView) findCachedView(ViewIds.tv_upgrade_content)).setText(upgradeInfo.getInfo());
        ((TextView) findCachedView(ViewIds.tv_upgrade_title)).setText(upgradeInfo.getTitle());
        // A suggestion level of 3 hides the close button.
        if (upgradeInfo.getNSuggest() == 3) {
            ((ImageView) findCachedView(ViewIds.btn_upgrade_close)).setVisibility(View.GONE);
        }
        ((ImageView) findCachedView(ViewIds.btn_upgrade_close)).setOnClickListener(new CloseClickListener(this));
        ((Button) findCachedView(ViewIds.btn_upgrade)).setOnClickListener(OkClickListener.INSTANCE);
    }
    
    public android.view.View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        // A missing view is stored as null and read back as null, so it is looked up again on the
        // next call.
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }
}
