package app.ui.coroutine;

import android.view.View;

import com.free.vpn.proxy.hotspot.snapvpn.http.entity.CityServerEntity;
import com.free.vpn.proxy.hotspot.snapvpn.ui.activity.ServerListActivity;

public final class ServerListDefaultListener implements View.OnClickListener {
    public final ServerListActivity activity;

    public ServerListDefaultListener(ServerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The entity is built with its first flag true and the other fields at their defaults, and it
        // is handed over as the picked server.
        ServerListActivity.selectServer(activity, new CityServerEntity(true, false, "", -1, "", "", 5000, null));
    }
}
