package app.utils;

import android.annotation.TargetApi;
import android.os.Build;
import android.app.Application;
import android.content.Context;

/**
 * The app seen through device-protected storage (API 24 and above): files, databases and
 * preferences reached through it live in storage that can be read before the user unlocks the
 * device.
 */
@TargetApi(Build.VERSION_CODES.N)
public final class DeviceProtectedApplication extends Application {

    public DeviceProtectedApplication(Application base) {
        attachBaseContext(base.createDeviceProtectedStorageContext());
    }

    /**
     * Stays on device-protected storage rather than handing out the app's own context.
     */
    @Override
    public Context getApplicationContext() {
        return this;
    }
}
