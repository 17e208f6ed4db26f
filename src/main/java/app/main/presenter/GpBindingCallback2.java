/*
 * Handles the reply to a purchase binding request for the owner presenter. Errors of both kinds
 * pass their code to PurchaseView.onError. Success writes the returned key, expiry and the current
 * time to AccountCache, then hands the purchase object given at construction to the view's
 * onPurchase.
 */
package app.main.presenter;

import app.ad.account.AccountCache;
import app.base.http.error.ApiException;
import app.http.api.HttpCallBack;
import app.ui.widget.view.PurchaseView;
import com.free.vpn.proxy.hotspot.snapvpn.http.entity.GpBindingEntity;

import f.d.a.a.h;

public final class GpBindingCallback2 extends HttpCallBack<GpBindingEntity> {

    public final BindingTaskFactory owner;
    public final h token;

    public GpBindingCallback2(BindingTaskFactory owner, h purchase) {
        super(false, 1);
        this.owner = owner;
        this.token = purchase;
    }

    @Override
    public void onError(ApiException errorResult) {
        // The base handling runs first; onCodeError below skips it and goes straight to the view.
        super.onError(errorResult);
        PurchaseView purchaseView = (PurchaseView) owner.view;
        if (purchaseView != null) {
            purchaseView.onError(errorResult.code);
        }
    }

    @Override // app.http.api.HttpCallBack
    public void onCodeError(int code, String message) {
        PurchaseView purchaseView = (PurchaseView) owner.view;
        if (purchaseView != null) {
            purchaseView.onError(code);
        }
    }

    @Override
    public void onSuccess(GpBindingEntity obj) {
        GpBindingEntity entity = (GpBindingEntity) obj;
        
        AccountCache.getInstance().setVipSecret(entity.getKey());
        
        AccountCache.getInstance().setPremiumEnd(entity.getExpiredTms());
        
        AccountCache accountCache = AccountCache.getInstance();
        // All three cache writes finish before the view is told; the bind time is the device clock
        // when the reply is handled.
        accountCache.mmkv.putLong(accountCache.bindTimeKey, System.currentTimeMillis());
        
        PurchaseView purchaseView = (PurchaseView) owner.view;
        if (purchaseView != null) {
            purchaseView.onPurchase(token);
        }
    }
}
