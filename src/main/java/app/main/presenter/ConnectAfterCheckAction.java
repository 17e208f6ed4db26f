/*
 * Callback handed to the server check; true passes connectNow=true to connectWithDefaults, while
 * false routes to onConnectFailed with the generic code -1.
 */
package app.main.presenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ConnectAfterCheckAction extends Lambda implements Function1 {
    public final MainPresenter presenter;

    @Override
    public Object invoke(Object success) {
        boolean succeeded = (Boolean) success;
        if (succeeded) {
            // Defaults 2 clears runPending, so only connectNow=true takes effect.
            MainPresenter.connectWithDefaults(this.presenter, true, false, 2);
        } else {
            this.presenter.onConnectFailed(-1);
        }

        return Unit.INSTANCE;
    }

    public ConnectAfterCheckAction(MainPresenter presenter) {
        super(1);
        this.presenter = presenter;
    }
}
