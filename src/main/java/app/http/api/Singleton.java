package app.http.api;

import android.app.Application;
import android.content.Context;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class Singleton {

    /**
     * Always null; the shared object is reached through lazyInstance.
     */
    public final static Singleton instance = null;

    public static final Lazy lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, CreateInstance.INSTANCE);

    /**
     * The application context the HTTP layer runs in; set once by App at start.
     */
    public Context context;

    public Singleton init(Application app) {
        this.context = app.getApplicationContext();
        return this;
    }
}
