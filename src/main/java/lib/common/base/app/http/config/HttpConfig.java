package lib.common.base.app.http.config;

import lib.common.base.app.http.client.HttpClientHolder;
import okhttp3.OkHttpClient;

/**
 * The OkHttpClient every API call goes through. App builds it once from HttpClientHolder's
 * builder and sets it here.
 */
public final class HttpConfig {

    private static volatile HttpConfig instance;

    private OkHttpClient okHttpClient;

    private HttpConfig() {
    }

    public static HttpConfig getInstance() {
        if (instance == null) {
            synchronized (HttpConfig.class) {
                if (instance == null) {
                    instance = new HttpConfig();
                }
            }
        }
        return instance;
    }

    /**
     * The client App set; before that, one built from HttpClientHolder's builder as it stands.
     */
    public OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            synchronized (this) {
                if (okHttpClient == null) {
                    okHttpClient = HttpClientHolder.builder.build();
                }
            }
        }
        return okHttpClient;
    }

    public void setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }
}
