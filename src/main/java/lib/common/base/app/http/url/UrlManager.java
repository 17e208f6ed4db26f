package lib.common.base.app.http.url;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The addresses the API is reached at. App stores the base URL under DEFAULT_URL_KEY; the system
 * property "api.base.url" (BASE_URL_SETTING), when set, takes its place, and "telemetry.url"
 * (TELEMETRY_URL_SETTING) replaces the event upload address that PurchaseApi writes in full.
 */
public final class UrlManager {

    public static final String DEFAULT_URL_KEY = "rx_default_url_key";
    public static final String BASE_URL_SETTING = "api.base.url";
    public static final String TELEMETRY_URL_SETTING = "telemetry.url";

    private static volatile UrlManager instance;

    public final Map<String, String> urls = new ConcurrentHashMap<>();

    private UrlManager() {
    }

    public static UrlManager getInstance() {
        if (instance == null) {
            synchronized (UrlManager.class) {
                if (instance == null) {
                    instance = new UrlManager();
                }
            }
        }
        return instance;
    }

    /**
     * The base URL every relative API path is resolved against, ending in "/".
     */
    public String getBaseUrl() {
        String url = setting(BASE_URL_SETTING);
        if (url == null) {
            url = urls.get(DEFAULT_URL_KEY);
        }
        if (url == null) {
            throw new IllegalStateException("No base URL: set " + DEFAULT_URL_KEY + " or " + BASE_URL_SETTING);
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Where a request for a full address outside the base URL (the event upload) goes: the
     * telemetry setting, or else the same path on the base URL setting. Without either setting
     * the address stays as written.
     */
    public HttpUrl resolve(HttpUrl url) {
        HttpUrl base = HttpUrl.parse(getBaseUrl());
        if (base != null && url.host().equals(base.host()) && url.port() == base.port()) {
            return url;
        }
        String telemetry = setting(TELEMETRY_URL_SETTING);
        if (telemetry != null) {
            HttpUrl target = HttpUrl.parse(telemetry);
            if (target != null) {
                return target.newBuilder().encodedQuery(url.encodedQuery()).build();
            }
        }
        String baseSetting = setting(BASE_URL_SETTING);
        if (baseSetting != null && base != null) {
            return url.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
        }
        return url;
    }

    private static String setting(String name) {
        String value = System.getProperty(name);
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }

    /**
     * Sends each request to the address resolve gives.
     */
    public static final class RedirectInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl target = getInstance().resolve(request.url());
            if (target.equals(request.url())) {
                return chain.proceed(request);
            }
            return chain.proceed(request.newBuilder().url(target).build());
        }
    }
}
