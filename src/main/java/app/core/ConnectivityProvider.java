/*
 * Lazily supplies the ConnectivityManager behind Core.getConnectivityManager, looked up from
 * Core.app through ContextCompat.getSystemService. A null lookup throws NullPointerException
 * through Intrinsics.throwNpe, so the Lazy never caches null.
 */
package app.core;

import android.net.ConnectivityManager;

import androidx.core.content.ContextCompat;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ConnectivityProvider extends Lambda implements Function0 {
    public static final ConnectivityProvider instance = new ConnectivityProvider();

    public ConnectivityProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        ConnectivityManager manager = ContextCompat.getSystemService(Core.getApp(), ConnectivityManager.class);
        if (manager != null) {
            return manager;
        }
        Intrinsics.throwNpe();
        throw null;
    }
}
