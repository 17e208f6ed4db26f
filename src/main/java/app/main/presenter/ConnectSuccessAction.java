/*
 * Pending action queued by connectWithDefaults when connecting while the view is inactive; once
 * run it tells the view the connect succeeded, or does nothing if the view is gone.
 */
package app.main.presenter;

import app.ui.widget.view.MainView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ConnectSuccessAction extends Lambda implements Function0 {
    public final MainPresenter presenter;

    public ConnectSuccessAction(MainPresenter presenter) {
        super(0);
        this.presenter = presenter;
    }

    @Override
    public Object invoke() {
        MainView view = (MainView) this.presenter.view;
        if (view != null) {
            view.showConnResult("connect_success");
        }

        return Unit.INSTANCE;
    }
}
