/*
 * Routes server list request outcomes to the owner ServerListLoader: success and warning bodies
 * both go to parseServerList, and both error paths show the failure state on the view when one is
 * set.
 */
package app.main.presenter;

import app.http.api.HttpCallBack;
import app.base.http.error.ApiException;
import app.ui.widget.view.ServerListView;

public final class ServerListCallback extends HttpCallBack<String> {
    
    public final ServerListLoader owner;

    public ServerListCallback(ServerListLoader loader, boolean flag) {
        super(flag);
        owner = loader;
    }

    /**
     * A failure shows the empty state with hideLoading and then onLoadFailed. This matches
     * parseServerList when the body is unusable.
     */
    public void onError(ApiException errorResult) {
        super.onError(errorResult);
        
        ServerListView serverListView = (ServerListView) owner.view;
        if (serverListView != null) {
            serverListView.hideLoading();
        }
        
        if (serverListView != null) {
            serverListView.onLoadFailed();
        }
    }

    /**
     * Same view steps as onError, but the base class's onError is not called.
     */
    public void onCodeError(int i, String s) {
        
        ServerListView serverListView = (ServerListView) owner.view;
        if (serverListView != null) {
            serverListView.hideLoading();
        }
        
        if (serverListView != null) {
            serverListView.onLoadFailed();
        }
    }

    public void onSuccess(String obj) {
        String s = (String) obj;
        owner.parseServerList(s);
    }

    /**
     * A warning body is parsed like a success body; parseServerList shows the failure state itself
     * if the text has no "body" object.
     */
    public void onWarning(String s) {
        owner.parseServerList(s);
    }
}
