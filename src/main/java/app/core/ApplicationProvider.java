/*
 * Lazily supplies the Application that Core.getAppContext returns. Below API 24 it is Core.app
 * itself; from API 24 on it is that same app wrapped in DeviceProtectedApplication. Core.app must
 * be set before the first call, or getApp throws.
 */
package app.core;

import android.app.Application;
import android.os.Build;

import app.utils.DeviceProtectedApplication;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ApplicationProvider extends Lambda implements Function0 {
    public static final ApplicationProvider instance = new ApplicationProvider();

    public ApplicationProvider() {
        super(0);
    }

    @Override
    public Object invoke() {
        Application application;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Core.getApp();
        }
        Application base = Core.getApp();
        application = new DeviceProtectedApplication(base);
        return application;
    }
}
