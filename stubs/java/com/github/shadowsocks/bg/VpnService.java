// Stand-in for the VPN engine's service (com.github.shadowsocks.bg.VpnService). It opens no tunnel;
// on each connection it reads the per-app proxy selection (the packages ProxyAppsModel's store keeps
// as unselected) into disallowedApps, the apps a real engine leaves out of the tunnel.
package com.github.shadowsocks.bg;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import app.core.Core;
import app.core.ServerProfile;

import com.free.vpn.proxy.hotspot.snapvpn.ui.viewmodel.ProxyAppsModel;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import vpn.core.service.IVpnService;
import vpn.core.state.VpnState;

/**
 * Started by Core.startService(): reads the profile through Core.loadProfile() and reports
 * Connecting, then Connected, to every bound client, or Stopped when there is no readable profile.
 * The com.github.shadowsocks.CLOSE broadcast (Core.closeService()) makes it report Stopping, then
 * Stopped, and stop.
 */
public class VpnService extends Service {
    public static final String ACTION_CLOSE = "com.github.shadowsocks.CLOSE";
    public static final int NOTIFICATION_ID = 1;

    public VpnState state = VpnState.Idle;
    public String profileName;
    /** The apps left out of the tunnel (VpnService.Builder.addDisallowedApplication in an engine). */
    public Set<String> disallowedApps;
    private final CopyOnWriteArrayList<IVpnService.Listener> listeners = new CopyOnWriteArrayList<>();
    private final IBinder binder = new LocalBinder();
    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopRunner();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(closeReceiver, new IntentFilter(ACTION_CLOSE));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start while connecting, connected or stopping changes nothing.
        if (state != VpnState.Idle && state != VpnState.Stopped) {
            return START_NOT_STICKY;
        }
        ServerProfile profile = Core.loadProfile();
        // Started as a foreground service, so it goes to the foreground even when it stops at once.
        startForeground(NOTIFICATION_ID, buildNotification(profile));
        if (profile == null) {
            changeState(VpnState.Stopped, null, "no profile");
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        }
        profileName = profile.name;
        disallowedApps = new ProxyAppsModel().unselectedPackages();
        changeState(VpnState.Connecting, profileName, null);
        changeState(VpnState.Connected, profileName, null);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(closeReceiver);
        listeners.clear();
        super.onDestroy();
    }

    /**
     * Stops a connecting or connected service; in any other state there is nothing to stop.
     */
    public void stopRunner() {
        if (state != VpnState.Connecting && state != VpnState.Connected) {
            return;
        }
        changeState(VpnState.Stopping, profileName, null);
        stopForeground(true);
        changeState(VpnState.Stopped, profileName, null);
        stopSelf();
    }

    private void changeState(VpnState newState, String name, String msg) {
        state = newState;
        for (IVpnService.Listener listener : listeners) {
            listener.stateChanged(newState.ordinal(), name, msg);
        }
    }

    private Notification buildNotification(ServerProfile profile) {
        return new NotificationCompat.Builder(this, "service-vpn")
                .setSmallIcon(android.R.drawable.ic_lock_lock)
                .setContentTitle(profile != null ? profile.name : "")
                .setContentIntent(Core.pendingIntentFactory.invoke(this))
                .setOngoing(true)
                .build();
    }

    /**
     * The binder bound clients get; the same process, so they call it directly.
     */
    public final class LocalBinder extends Binder implements IVpnService {
        @Override
        public int getState() {
            return state.ordinal();
        }

        @Override
        public void registerCallback(Listener listener) {
            listeners.add(listener);
        }

        @Override
        public void unregisterCallback(Listener listener) {
            listeners.remove(listener);
        }
    }
}
