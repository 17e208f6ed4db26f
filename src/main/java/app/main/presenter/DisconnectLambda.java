/*
 * A no-argument function that, when invoked, has the presenter's MainView, if one is set, show the
 * "disconnect" connection result and then returns Unit.
 */
package app.main.presenter;

import app.ui.widget.view.MainView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DisconnectLambda extends Lambda<Unit> implements Function0<Unit> {

    public final MainPresenter presenter;

    @Override
    public Unit invoke() {
        MainView mainView = (MainView) presenter.view;
        if (mainView != null) {
            mainView.showConnResult("disconnect");
        }
        return Unit.INSTANCE;
    }

    public DisconnectLambda(MainPresenter p) {
        super(0);
        presenter = p;
    }
}
