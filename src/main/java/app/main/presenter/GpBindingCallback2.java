package app.main.presenter;

import app.ad.data.AccountCache;
import app.billing.Purchase;
import app.http.api.HttpCallBack;
import app.ui.http.data.ErrorResult;
import app.ui.widget.view.PurchaseView;
import com.free.vpn.proxy.hotspot.snapvpn.http.entity.GpBindingEntity;

public final class GpBindingCallback2 extends HttpCallBack {

    public final BindingTaskFactory owner;
    public final Purchase token;

    public GpBindingCallback2(BindingTaskFactory owner, Purchase purchase) {
        super(false, 1);
        this.owner = owner;
        this.token = purchase;
    }

    /**
     * Both error paths pass only the numeric code on to the view. When the view is null, the error
     * goes nowhere.
     */
    @Override
    public void onError(ErrorResult errorResult) {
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

    /**
     * The key, expiry and bind time are stored before the view is notified, so the cached account
     * is already updated when onPurchase runs.
     */
    @Override
    public void onSuccess(Object obj) {
        GpBindingEntity entity = (GpBindingEntity) obj;
        
        AccountCache.get().setKey(entity.getKey());
        
        AccountCache.get().setExpiredTms(entity.getExpiredTms());
        
        AccountCache accountCache = AccountCache.get();
        accountCache.prefs.putLong(accountCache.bindTimeKey, System.currentTimeMillis());
        
        PurchaseView purchaseView = (PurchaseView) owner.view;
        if (purchaseView != null) {
            purchaseView.onPurchase(token);
        }
    }
}
