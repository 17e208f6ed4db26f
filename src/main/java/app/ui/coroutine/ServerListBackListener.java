/*
 * Click handler that calls the server list activity's onBackPressed directly and ignores the
 * clicked view. It holds the activity for as long as the listener lives.
 */
package app.ui.coroutine;

import android.view.View;

import com.free.vpn.proxy.hotspot.snapvpn.ui.activity.ServerListActivity;

public final class ServerListBackListener implements View.OnClickListener {
    public final ServerListActivity activity;

    public ServerListBackListener(ServerListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
