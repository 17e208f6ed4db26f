/*
 * Deferred dialog shown after a failed connect, chosen by type: 0 shows the regional-limit note,
 * and 1 resets the view to Idle and then shows the connect-failed prompt.
 * MainPresenter.onConnectFailed stores one of these as pendingAction, and PendingActionRunnable
 * later invokes it. Each branch reads the presenter's view afresh and does nothing when it is
 * null.
 */
package app.main.presenter;

import app.ui.mvp.BasePresenter;
import app.ui.widget.view.MainView;

import com.free.vpn.proxy.superspotabc.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import common.ext.ExtKt;

import vpn.core.state.VpnState;

public final class ConnectResultAction extends Lambda implements Function0 {
    /**
     * Only 0 and 1 are handled; any other value makes invoke throw.
     */
    public final int type;
    /**
     * Must be a MainPresenter, since both branches cast it.
     */
    public final Object receiver;

    public ConnectResultAction(int type, Object receiver) {
        super(0);
        this.type = type;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke() {
        int type = this.type;
        if (type != 0) {
            if (type != 1) {
                throw null;
            }
            // Type 1 resets the view to Idle before the failure dialog.
            BasePresenter presenter = (MainPresenter) this.receiver;
            MainView view = (MainView) presenter.view;
            if (view != null) {
                view.showAd(VpnState.Idle);
            }

            view = (MainView) presenter.view;
            if (view != null) {
                String title = presenter.context.getString(R.string.connect_fail);
                Intrinsics.checkExpressionValueIsNotNull(title, "mContext.getString(R.string.connect_fail)");
                String message = presenter.context.getString(R.string.please_connect_again);
                Intrinsics.checkExpressionValueIsNotNull(message, "mContext.getString(R.string.please_connect_again)");
                ExtKt.showTipsDialog(view, title, message, R.mipmap.icon_disconnect);
            }

            return Unit.INSTANCE;
        } else {
            // Type 0 shows only the note, because onConnectFailed has already reset the view to
            // Idle before queueing this action.
            BasePresenter presenter = (MainPresenter) this.receiver;
            MainView view = (MainView) presenter.view;
            if (view != null) {
                String title = presenter.context.getString(R.string.note);
                Intrinsics.checkExpressionValueIsNotNull(title, "mContext.getString(R.string.note)");
                String message = ((MainPresenter) this.receiver).context.getString(R.string.china_limit_content);
                Intrinsics.checkExpressionValueIsNotNull(message, "mContext.getString(R.string.china_limit_content)");
                ExtKt.showTipsDialog(view, title, message, R.mipmap.icon_location);
            }

            return Unit.INSTANCE;
        }
    }
}
