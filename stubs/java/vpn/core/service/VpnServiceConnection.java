// Stand-in for the VPN engine's client-side service connection.
package vpn.core.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.github.shadowsocks.bg.VpnService;

import vpn.core.state.VpnState;

/**
 * Binds a client to {@link VpnService} and passes what the service reports to the client's
 * {@link Callback}, posted on the handler given here.
 */
public final class VpnServiceConnection implements ServiceConnection, IBinder.DeathRecipient {
    public final Handler handler;
    public final boolean listenForDeath;
    /**
     * The bound service; null while not bound.
     */
    public IVpnService info;
    public IBinder binder;
    public Callback callback;
    public boolean connectionActive;
    public boolean callbackRegistered;

    private final IVpnService.Listener serviceCallback = new IVpnService.Listener() {
        @Override
        public void stateChanged(final int state, final String profileName, final String msg) {
            final Callback callback = VpnServiceConnection.this.callback;
            if (callback != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onStateChanged(VpnState.values()[state], profileName, msg);
                    }
                });
            }
        }
    };

    public VpnServiceConnection(Handler handler, boolean listenForDeath) {
        this.handler = handler;
        this.listenForDeath = listenForDeath;
    }

    /**
     * Binds once; a second call while bound does nothing (unbind first to rebind).
     */
    public void bind(Context context, Callback callback) {
        if (connectionActive) {
            return;
        }
        connectionActive = true;
        this.callback = callback;
        Intent intent = new Intent(context, VpnService.class);
        context.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    public void unbind(Context context) {
        unregisterCallback();
        if (connectionActive) {
            try {
                context.unbindService(this);
            } catch (IllegalArgumentException ignored) {
                // already unbound by the system
            }
        }
        connectionActive = false;
        if (listenForDeath && binder != null) {
            binder.unlinkToDeath(this, 0);
        }
        binder = null;
        info = null;
        callback = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // A binding that carries no service binder leaves the connection without a service.
        if (!(binder instanceof IVpnService)) {
            return;
        }
        this.binder = binder;
        IVpnService service = (IVpnService) binder;
        this.info = service;
        if (listenForDeath) {
            try {
                binder.linkToDeath(this, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        service.registerCallback(serviceCallback);
        callbackRegistered = true;
        if (callback != null) {
            callback.onServiceConnected(service);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        unregisterCallback();
        if (callback != null) {
            callback.onVpnStopped();
        }
        info = null;
        binder = null;
    }

    @Override
    public void binderDied() {
        info = null;
        callbackRegistered = false;
        final Callback callback = this.callback;
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.bindService();
                }
            });
        }
    }

    private void unregisterCallback() {
        IVpnService service = info;
        if (service != null && callbackRegistered) {
            service.unregisterCallback(serviceCallback);
        }
        callbackRegistered = false;
    }

    /**
     * What a bound client is told. Calls arrive on the connection's handler, except
     * onServiceConnected and onVpnStopped, which come on the thread of the binding.
     */
    public interface Callback {
        void onStateChanged(VpnState state, String profileName, String msg);

        /**
         * Traffic of a running tunnel. This stand-in opens no tunnel, so it never reports any.
         */
        void onTrafficStats(long elapsed, VpnStats stats);

        /**
         * The traffic totals of a tunnel were saved; never reported by this stand-in either.
         */
        void onTrafficTick(long elapsed);

        void onServiceConnected(IVpnService service);

        /**
         * The binding to the service was lost.
         */
        void onVpnStopped();

        /**
         * The service's binder died: the client binds again.
         */
        void bindService();
    }
}
