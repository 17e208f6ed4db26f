package app.main.presenter;

import app.http.api.HttpCallBack;
import app.base.http.error.ApiException;
import app.ui.widget.view.ServerListView;

public final class ServerListCallback extends HttpCallBack<String> {
    
    public final ServerListLoader owner;

    public ServerListCallback(ServerListLoader serverlistloader, boolean flag) {
        super(flag);
        owner = serverlistloader;
    }

    /**
     * A failure shows the empty state with onLoadStart and then onEmpty, re-reading owner.view
     * each time. This matches parseServerList when the body is unusable.
     */
    public void onError(ApiException errorresult) {
        super.onError(errorresult);
        
        ServerListView serverListView = (ServerListView) owner.view;
        if (serverListView != null) {
            serverListView.onLoadStart();
        }
        
        if (serverListView != null) {
            serverListView.onEmpty();
        }
    }

    public void onCodeError(int i, String s) {
        
        ServerListView serverListView = (ServerListView) owner.view;
        if (serverListView != null) {
            serverListView.onLoadStart();
        }
        
        if (serverListView != null) {
            serverListView.onEmpty();
        }
    }

    public void onSuccess(String obj) {
        String s = (String) obj;
        owner.parseServerList(s);
    }

    /**
     * Warning text goes through the same parser as a successful response.
     */
    public void onWarning(String s) {
        owner.parseServerList(s);
    }
}
