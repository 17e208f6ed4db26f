/*
 * Lazy boolean probes chosen by kind. Kind 0 reports whether storage encryption is active per
 * user; kind 1 reports whether a network interface named arc0 exists. Core reads the kind 1 probe
 * during its static initialization to pick bindAddress. Checked exceptions, such as an
 * InterruptedException from the retry sleep, escape unchanged through rethrow.
 */
package app.core;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.os.Build;

import java.net.NetworkInterface;
import java.net.SocketException;

import androidx.core.content.ContextCompat;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DeviceCheck extends Lambda implements Function0 {
    public static final DeviceCheck storageEncryptionCheck = new DeviceCheck(0);
    public static final DeviceCheck arcNetworkCheck = new DeviceCheck(1);
    /**
     * Must be 0 or 1; any other value makes invoke throw NullPointerException.
     */
    public final int kind;

    public DeviceCheck(int kind) {
        super(0);
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        try {
            int i = this.kind;
            boolean result = false;
            if (i != 0) {
                if (i == 1) {
                    // Retries the lookup up to five times with a growing delay while it fails
                    int tries = 0;
                    // Delays are 100 << tries: 200, 400, 800, 1600 and 3200 ms. After five
                    // failures result stays false. A lookup that succeeds but returns null also
                    // gives false, with no retry.
                    while (tries < 5) {
                        try {
                            if (NetworkInterface.getByName("arc0") != null) {
                                result = true;
                            }
                        } catch (SocketException exception) {
                            tries++;
                            Thread.sleep(100L << tries);
                            continue;
                        }
                        break;
                    }
                    return Boolean.valueOf(result);
                }
                throw null;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return false;
            } else {
                // Needs Core.app set, else getApp throws.
                Application app = Core.getApp();
                DevicePolicyManager manager = ContextCompat.getSystemService(app, DevicePolicyManager.class);
                // ACTIVE_PER_USER was added in API 24, which is why older versions return false.
                if (manager != null && manager.getStorageEncryptionStatus() == DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_PER_USER) {
                    result = true;
                }
                return result;
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * The erased generic cast lets a checked Throwable be thrown without being declared; the
     * method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
