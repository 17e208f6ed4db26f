/*
 * Shared state for every ad format: a placement name, optional callbacks for load, error, show,
 * click and dismiss, and the load time and timeout that decide expiry. trackShow and trackClick
 * launch the analytics coroutine and hand back the matching callback for the caller to invoke.
 */
package app.ad.model;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

public class AdModel {
    public Function1<? super AdModel, Unit> onLoaded;
    public final String placement;
    public Function1<? super String, Unit> onError;
    public Function0<Unit> onShow;
    public Function0<Unit> onClick;
    public Function0<Unit> onDismiss;
    public long loadTimeMillis;
    public long timeoutMillis;

    public void destroy() {
    }

    public final Function0<Unit> trackClick() {
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendEventCoroutine(this, "click", null));
        return this.onClick;
    }

    public final Function0<Unit> trackShow() {
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendEventCoroutine(this, "show", null));
        return this.onShow;
    }

    public boolean isExpired() {
        // Example: created at 1000 ms with a 500 ms timeout, the ad is expired from 1501 ms on;
        // left at the default timeout of 0, it expires after one millisecond.
        return System.currentTimeMillis() - this.loadTimeMillis > this.timeoutMillis;
    }

    public AdModel(String placement) {
        this.placement = placement;
        this.loadTimeMillis = System.currentTimeMillis();
    }
}
