// Stand-in for Google Mobile Ads: the SDK's logger (obfuscated f.h.b.b.c.n.b). a3 and m3 log an error
// with its cause, r3 an info line.
package f.h.b.b.c.n;

import android.util.Log;

public final class b {
    private static final String TAG = "Ads";

    private b() {
    }

    public static void a3(String message, Throwable cause) {
        Log.e(TAG, message, cause);
    }

    public static void m3(String message, Throwable cause) {
        Log.w(TAG, message, cause);
    }

    public static void r3(String message) {
        Log.i(TAG, message);
    }
}
