/*
 * Handles the reply to a purchase binding request: on success it stores the returned key and
 * expiry in the AccountCache singleton, then hands the original request to the view. Both error
 * paths pass a code to view.showError.
 */
package app.main.presenter;

import app.ad.account.AccountCache;
import app.base.http.error.ApiException;
import app.http.api.HttpCallBack;
import app.ui.widget.view.MainView;

import com.free.vpn.proxy.hotspot.snapvpn.http.entity.GpBindingEntity;

public final class GpBindingCallback extends HttpCallBack<GpBindingEntity> {
    /**
     * Kept only to hand back to the view after a successful binding.
     */
    public final f.d.a.a.h $request;
    public final MainPresenter presenter;

    @Override
    public void onSuccess(GpBindingEntity response) {
        GpBindingEntity entity = (GpBindingEntity) response;
        AccountCache accountCompanion = AccountCache.instance;
        AccountCache account = AccountCache.getInstance();
        // The account is updated before the view is told, so whatever the view reads from
        // AccountCache is already current.
        account.setVipSecret(entity.getKey());
        accountCompanion = AccountCache.instance;
        account = AccountCache.getInstance();
        account.setPremiumEnd(entity.getExpiredTms());
        MainView view = (MainView) this.presenter.view;
        if (view != null) {
            view.showPurchase(this.$request);
        }

    }

    @Override
    public void onError(ApiException e) {
        super.onError(e);
        MainView view = (MainView) this.presenter.view;
        if (view != null) {
            // Transport errors report the ApiException's code, and server errors report the code
            // from the reply.
            view.showError(e.code);
        }

    }

    @Override
    public void onCodeError(int code, String msg) {
        MainView view = (MainView) this.presenter.view;
        if (view != null) {
            view.showError(code);
        }

    }

    public GpBindingCallback(MainPresenter presenter, f.d.a.a.h request) {
        super(false, 1);
        this.presenter = presenter;
        this.$request = request;
    }
}
