/*
 * Runs the presenter's queued pendingAction, if any, on the thread it is posted to, then clears
 * the slot so that the same action cannot run twice.
 */
package app.main.presenter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PendingActionRunnable implements Runnable {
    public final MainPresenter presenter;

    public PendingActionRunnable(MainPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        Function0<Unit> action = this.presenter.pendingAction;
        if (action != null) {
            action.invoke();
        }

        this.presenter.pendingAction = null;
    }
}
