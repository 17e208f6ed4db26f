package app.ui.widget.view;

import com.free.vpn.proxy.hotspot.snapvpn.http.entity.CityServerEntity;

import java.util.List;

/**
 * Callbacks for the server list screen. A load is bracketed by onLoadStart and onLoadEnd.
 */
public interface ServerListView extends app.ui.mvp.MvpView {

    void onLoadStart();

    void onLoadEnd();

    void onEmpty();

    void onRetry();

    void showServers(List<CityServerEntity> servers);
}
