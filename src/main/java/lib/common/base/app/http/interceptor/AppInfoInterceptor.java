package lib.common.base.app.http.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Tells the server which app and client version sent each request: "pkg" holds the package name,
 * "client" the client info (version name first).
 */
public final class AppInfoInterceptor implements Interceptor {

    private final String packageName;
    private final String clientInfo;

    public AppInfoInterceptor(String packageName, String clientInfo) {
        this.packageName = packageName;
        this.clientInfo = clientInfo;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder()
                .header("pkg", packageName)
                .header("client", clientInfo)
                .build());
    }
}
