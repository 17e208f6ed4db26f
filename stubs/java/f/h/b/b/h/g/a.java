// Stand-in for the Google Play Billing client library's internal helper (logging and reading the
// store's answer bundles), as the app's obfuscated build names it.
package f.h.b.b.h.g;

import android.os.Bundle;
import android.util.Log;

public final class a {
    private a() {
    }

    /** Response code of a store answer: an answer without one is OK, a missing answer an ERROR. */
    public static int a(Bundle bundle, String tag) {
        if (bundle == null) {
            g(tag, "Unexpected null bundle received!");
            return 6;
        }
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            d(tag, "getResponseCodeFromBundle() got null response code, assuming OK");
            return 0;
        }
        if (code instanceof Integer) {
            return (Integer) code;
        }
        g(tag, "Unexpected type for bundle response code: " + code.getClass().getName());
        return 6;
    }

    /** Debug message of a store answer, "" when it has none. */
    public static String f(Bundle bundle, String tag) {
        if (bundle == null) {
            g(tag, "Unexpected null bundle received!");
            return "";
        }
        Object message = bundle.get("DEBUG_MESSAGE");
        if (message == null) {
            d(tag, "getDebugMessageFromBundle() got null response code, assuming OK");
            return "";
        }
        if (message instanceof String) {
            return (String) message;
        }
        g(tag, "Unexpected type for debug message: " + message.getClass().getName());
        return "";
    }

    /** Verbose log line. */
    public static void d(String tag, String message) {
        if (Log.isLoggable(tag, Log.VERBOSE)) {
            Log.v(tag, message);
        }
    }

    /** Warning log line. */
    public static void g(String tag, String message) {
        if (Log.isLoggable(tag, Log.WARN)) {
            Log.w(tag, message);
        }
    }
}
