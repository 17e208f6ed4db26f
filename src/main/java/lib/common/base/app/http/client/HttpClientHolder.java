package lib.common.base.app.http.client;

import android.content.Context;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * The builder App adds its interceptors and timeouts to, and the client built from it.
 */
public final class HttpClientHolder {

    public static volatile HttpClientHolder instance;

    public static final OkHttpClient.Builder builder = new OkHttpClient.Builder();

    public static OkHttpClient client;

    /**
     * Directory for cached responses; App points it under the external cache directory.
     */
    public static String cachePath;

    /**
     * What App sets up the client with: the headers every request carries and the extra
     * interceptors.
     */
    public static final class Options {
        public final Context context;
        public boolean debug;
        public HeaderInterceptor.Headers headers;
        public Interceptor[] interceptors;

        public Options(Context context) {
            this.context = context;
        }
    }
}
