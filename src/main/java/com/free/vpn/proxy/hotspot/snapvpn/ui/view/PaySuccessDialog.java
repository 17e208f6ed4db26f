/*
 * A centered popup inflated from layout_pay_success. Its only behavior, set up in onCreate, is to
 * dismiss itself when the close icon or the ok button is tapped.
 */
package com.free.vpn.proxy.hotspot.snapvpn.ui.view;

import android.view.View;

import com.free.vpn.proxy.superspotabc.R;

public final class PaySuccessDialog extends com.lxj.xpopup.core.CenterPopupView {
    
    public PaySuccessDialog(@org.jetbrains.annotations.Nullable
    android.content.Context context) {
        super(context);
    }
    
    @java.lang.Override
    public int getImplLayoutId() {
        return R.layout.layout_pay_success;
    }
    
    @java.lang.Override
    public void onCreate() {
        // Built once before either lookup, so the same instance can be handed to both views below.
        View.OnClickListener closeListener = new View.OnClickListener() {
            @java.lang.Override
            public final void onClick(View view) {
                PaySuccessDialog.this.dismiss();
            }
        };
        // Close icon and ok button share one listener, so both call dismiss(). A view missing from the
        // layout is skipped.
        View closeView = findViewById(R.id.img_close);
        if (closeView != null) {
            closeView.setOnClickListener(closeListener);
        }
        View okView = findViewById(R.id.btn_ok);
        if (okView != null) {
            okView.setOnClickListener(closeListener);
        }
    }
}
