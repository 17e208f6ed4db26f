/*
 * No-argument callback for the splash screen. It moves on to the next screen unless an ad has
 * already been shown, and it returns Unit as Kotlin's Function0 requires.
 */
package app.ui.coroutine;

import com.free.vpn.proxy.hotspot.snapvpn.ui.activity.SplashActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SplashInitTask extends Lambda implements Function0 {
    public final SplashActivity activity;

    public SplashInitTask(SplashActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        SplashActivity activity = this.activity;
        if (!activity.adShown) {
            SplashActivity.navigateNext(activity);
        }
        return Unit.INSTANCE;
    }
}
