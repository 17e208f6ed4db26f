/*
 * Pending action stored by ServerConnCallback when the reply's update has nSuggest 3. When run, it
 * resets the view to Idle and shows the update info from that reply with silent set to true.
 */
package app.main.presenter;

import app.ui.widget.view.MainView;

import com.free.vpn.proxy.hotspot.snapvpn.http.entity.ServerConnEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import vpn.core.state.VpnState;

public final class UpdateAction extends Lambda implements Function0 {
    public final MainPresenter presenter;
    /**
     * Only its update part is read, and only when the action runs.
     */
    public final ServerConnEntity serverConn;

    @Override
    public Object invoke() {
        MainView view = (MainView) this.presenter.view;
        if (view != null) {
            view.showAd(VpnState.Idle);
        }

        view = (MainView) this.presenter.view;
        if (view != null) {
            view.showVersion(this.serverConn.getUpdate(), true);
        }

        return Unit.INSTANCE;
    }

    public UpdateAction(MainPresenter presenter, ServerConnEntity serverConn) {
        super(0);
        this.presenter = presenter;
        this.serverConn = serverConn;
    }
}
