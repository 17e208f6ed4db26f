package app.http.api;

import f.h.b.c.g0.h;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;

public final class Singleton {

    /**
     * Always null; the shared object is reached through lazyInstance.
     */
    public final static Singleton instance = null;

    public static final Lazy lazyInstance = h.M0(LazyThreadSafetyMode.SYNCHRONIZED, CreateInstance.INSTANCE);
}
