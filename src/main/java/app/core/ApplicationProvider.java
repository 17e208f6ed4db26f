package app.core;

import android.app.Application;
import android.os.Build;

import app.utils.DeviceProtectedApplication;

import p.w.c.j;

/**
 * Supplies the context used for app storage. On API 24 and above it is wrapped as
 * DeviceProtectedApplication around Core.app.
 */
public final class ApplicationProvider extends j implements p.w.b.a {
    public static final ApplicationProvider instance = new ApplicationProvider();

    public ApplicationProvider() {
        super(0);
    }

    @Override
    public Object b() {
        Application application;
        if (Build.VERSION.SDK_INT < 24) {
            Core core = Core.instance;
            return Core.getApp();
        }
        Core core2 = Core.instance;
        Application base = Core.getApp();
        application = new DeviceProtectedApplication(base);
        return application;
    }
}
