package lib.common.base.app.http;

import android.content.Context;

/**
 * Process-wide holder of the HTTP layer's context. App creates the instance once and sets the
 * context before any request is made.
 */
public final class HttpManager {

    public static volatile HttpManager instance;

    public static Context context;

    public static Context getContext() {
        return context;
    }
}
