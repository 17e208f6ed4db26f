package app.core;

import android.net.ConnectivityManager;

import p.w.c.i_2;
import p.w.c.j;

/**
 * Supplies the system ConnectivityManager. Requires Core.app to be set.
 */
public final class ConnectivityProvider extends j implements p.w.b.a {
    public static final ConnectivityProvider instance = new ConnectivityProvider();

    public ConnectivityProvider() {
        super(0);
    }

    @Override
    public Object b() {
        Core core = Core.instance;
        Object manager = l.i.e.a.f(Core.getApp(), ConnectivityManager.class);
        if (manager != null) {
            return (ConnectivityManager) manager;
        }
        i_2.f();
        throw null;
    }
}
