/*
 * Relaunches the splash screen on app resume unless cancelled, first marking the connect ad as
 * dismissed and tagging the launch with an "is_app_resume" extra.
 */
package app.ui.misc;

import android.content.Context;
import android.content.Intent;

import app.adloader.ConnectAdLoader;
import com.free.vpn.proxy.hotspot.snapvpn.base.DelayedActivityTask;
import com.free.vpn.proxy.hotspot.snapvpn.ui.activity.SplashActivity;

public abstract class ResumeSplashTask implements Runnable {
    /**
     * Volatile so that a cancel set on another thread is seen when run starts.
     */
    public volatile boolean cancelled;

    @Override
    public void run() {

        if (cancelled) {
            return;
        }

        // The launching context is held by the DelayedActivityTask subclass.
        DelayedActivityTask task = (DelayedActivityTask) this;
        ConnectAdLoader.isAdDismissed = true;
        Context context = task.getActivity();

        Intent intent = new Intent(context, SplashActivity.class);

        intent.putExtra("is_app_resume", true);

        context.startActivity(intent);
    }
}
