package app.ui.widget.view;

import com.free.vpn.proxy.hotspot.snapvpn.http.entity.CityServerEntity;

import java.util.List;

/**
 * Callbacks for the server list screen. showLoading runs before a load and hideLoading after it.
 */
public interface ServerListView extends app.ui.mvp.MvpView {

    void hideLoading();

    void showLoading();

    void onLoadFailed();

    void onDelaysUpdated();

    void showServers(List<CityServerEntity> servers);
}
