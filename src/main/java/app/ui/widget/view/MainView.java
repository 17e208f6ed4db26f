package app.ui.widget.view;

import com.free.vpn.proxy.hotspot.snapvpn.http.entity.VersionInfoEntity;

import app.ad.model.NativeAdBase;

import f.d.a.a.h;

import vpn.core.state.VpnState;

/**
 * Callbacks for the main screen. Errors arrive as integer codes through showError, text through
 * showConnResult.
 */
public interface MainView extends app.ui.mvp.MvpView {

    void showAd(VpnState vpnStats);

    void showVersion(VersionInfoEntity versionInfoEntity, boolean force);

    void showAdResult(NativeAdBase nativeAdBase, boolean isEnd);

    void showConnectInfo(String code, String name, int resId, String con);


    void showError(int code);

    void showConnResult(String msg);

    void hideLoading();

    boolean isActive();

    void showPurchase(h sku);
}
