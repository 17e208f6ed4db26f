/*
 * Wraps a loader step as a Kotlin no-argument function: invoking it logs, marks its
 * ConnectAdLoader's request as made, then asks that loader to check and show the connect ad.
 */
package app.adloader;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class WaitingEndAction extends Lambda<Unit> implements Function0<Unit> {
    public final ConnectAdLoader owner;

    /**
     * hasRequested is set before checkAndShow, so that call already sees the request as made.
     */
    public final void onWaitingEnd() {
        ConnectAdLoader.logDebug("ConnectFullscreenAd waitingEnd adLogic2Next");
        this.owner.hasRequested.set(true);
        this.owner.checkAndShow();
    }

    @Override
    public Unit invoke() {
        onWaitingEnd();
        return Unit.INSTANCE;
    }

    public WaitingEndAction(ConnectAdLoader connectAdLoader) {
        // The zero passed up is the lambda's arity, matching Function0's no-argument invoke.
        super(0);
        this.owner = connectAdLoader;
    }
}
