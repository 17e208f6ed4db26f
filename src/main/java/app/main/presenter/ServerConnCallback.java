/*
 * Handles the server-list reply of a connect request and picks the next step. When isCancelled is
 * true only the view is reset to Idle. An update with nSuggest 3 queues an UpdateAction and
 * reports -3, and an empty list reports -1. One server is written straight to a profile, while
 * several are first probed in a QualityCheckCoroutine. ProfileWriter and the coroutine both
 * receive ConnectAfterCheckAction, which takes a boolean result, and the failure paths go through
 * MainPresenter.onConnectFailed.
 */
package app.main.presenter;

import app.base.http.error.ApiException;
import app.http.api.HttpCallBack;
import app.quality.PingResult;
import app.quality.ProfileWriter;
import app.quality.QualityCheckCoroutine;
import app.ui.widget.view.MainView;

import com.free.vpn.proxy.hotspot.snapvpn.http.entity.Server;
import com.free.vpn.proxy.hotspot.snapvpn.http.entity.ServerConnEntity;
import com.free.vpn.proxy.hotspot.snapvpn.http.entity.VersionInfoEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import vpn.core.state.VpnState;

public final class ServerConnCallback extends HttpCallBack<ServerConnEntity> {
    public final MainPresenter presenter;

    public ServerConnCallback(MainPresenter presenter) {
        super(false, 1);
        this.presenter = presenter;
    }

    @Override
    public void onError(ApiException e) {
        // Transport failures carry no server code, so they map to the generic -1.
        super.onError(e);
        this.presenter.onConnectFailed(-1);
    }

    @Override
    public void onCodeError(int code, String msg) {
        // A server code is passed on unchanged; 200002 then shows the regional note, and any other
        // code shows the generic dialog.
        this.presenter.onConnectFailed(code);
    }

    @Override
    public void onSuccess(ServerConnEntity entity) {
        // When isCancelled reports true, the reply is dropped and only the view is reset.
        if (this.presenter.isCancelled()) {
            MainView view = (MainView) this.presenter.view;
            if (view != null) {
                view.showAd(VpnState.Idle);
            }
        } else {
            MainPresenter presenter = this.presenter;
            if (presenter == null) {
                throw null;
            } else {
                VersionInfoEntity update = entity.getUpdate();
                if (update != null && update.getNSuggest() == 3) {
                    // The update prompt is stored before onConnectFailed(-3), whose -3 case leaves
                    // pendingAction untouched, so this prompt is what runs.
                    presenter.pendingAction = new UpdateAction(presenter, entity);
                    presenter.onConnectFailed(-3);
                } else {
                    Collection servers = entity.getServers();
                    if (servers == null || servers.isEmpty()) {
                        presenter.onConnectFailed(-1);
                    } else {
                        List<Server> serverList = entity.getServers();
                        ConnectAfterCheckAction onChecked = new ConnectAfterCheckAction(presenter);
                        if (serverList == null) {
                            Intrinsics.checkNotNullParameter(serverList, "input");
                            throw null;
                        } else {
                            ProfileWriter writer = new ProfileWriter(onChecked);
                            if (serverList.isEmpty()) {
                                onChecked.invoke(Boolean.FALSE);
                            } else if (serverList.size() == 1) {
                                writer.writeProfile(serverList.get(0));
                            } else {
                                // Each server gets a PingResult keyed by its IP, in the same order
                                // as serverList.
                                ArrayList list = new ArrayList<>();
                                for (Server server : serverList) {
                                    list.add(new PingResult(server.getIp(), 0, null, 6));
                                }
                                // The check runs in GlobalScope, so it outlives this callback and
                                // reports through onChecked.
                                BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                        new QualityCheckCoroutine(list, serverList, writer, onChecked, null));
                            }
                        }
                    }
                }
            }
        }
    }
}
