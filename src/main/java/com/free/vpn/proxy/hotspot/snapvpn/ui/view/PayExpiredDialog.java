/*
 * A centered popup inflated from layout_pay_expired. All its behavior is set up once in onCreate,
 * which looks up two views by id and gives each a click listener.
 */
package com.free.vpn.proxy.hotspot.snapvpn.ui.view;

import android.content.Intent;
import android.view.View;

import com.free.vpn.proxy.hotspot.snapvpn.ui.activity.PurchaseActivity;
import com.free.vpn.proxy.superspotabc.R;

/**
 * Popup whose ok button opens PurchaseActivity and whose close icon calls dismiss().
 */
public final class PayExpiredDialog extends com.lxj.xpopup.core.CenterPopupView {
    
    public PayExpiredDialog(@org.jetbrains.annotations.Nullable
    android.content.Context context) {
        super(context);
    }
    
    @java.lang.Override
    public int getImplLayoutId() {
        return R.layout.layout_pay_expired;
    }
    
    @java.lang.Override
    public void onCreate() {
        // Calls dismiss() through the outer instance, because inside the anonymous class this
        // refers to the listener.
        View.OnClickListener closeListener = new View.OnClickListener() {
            @java.lang.Override
            public final void onClick(View view) {
                PayExpiredDialog.this.dismiss();
            }
        };
        View closeView = findViewById(R.id.img_close);
        // findViewById returns null when the layout has no view with that id; the check leaves
        // that control without a handler instead of throwing.
        if (closeView != null) {
            closeView.setOnClickListener(closeListener);
        }
        // Unlike the close icon, ok does not call dismiss(); it only starts PurchaseActivity with the
        // dialog's context.
        View okView = findViewById(R.id.btn_ok);
        if (okView != null) {
            okView.setOnClickListener(new View.OnClickListener() {
                @java.lang.Override
                public final void onClick(View view) {
                    // Each tap builds and sends a new explicit Intent for PurchaseActivity, with
                    // no flags added.
                    PayExpiredDialog.this.getContext()
                            .startActivity(new Intent(PayExpiredDialog.this.getContext(), PurchaseActivity.class));
                }
            });
        }
    }
}
