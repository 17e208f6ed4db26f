package app.ui.coroutine;

import com.free.vpn.proxy.hotspot.snapvpn.ui.activity.SplashActivity;

public final class SplashInitTask extends p.w.c.j implements p.w.b.a {
    public final SplashActivity activity;

    public SplashInitTask(SplashActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Object b() {
        SplashActivity activity = this.activity;
        // Navigation happens only when no ad has been shown; otherwise this task does nothing.
        if (!activity.adShown) {
            SplashActivity.navigateToMain(activity);
        }
        return p.o_2.a;
    }
}
