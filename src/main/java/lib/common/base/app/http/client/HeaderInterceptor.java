package lib.common.base.app.http.client;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the headers of the options to every request. A header the call sets itself is kept.
 */
public final class HeaderInterceptor implements Interceptor {

    /**
     * Gives the headers at the time of each request, so values that change (an account) are
     * current.
     */
    public interface Headers {
        Map<String, String> get();
    }

    private final HttpClientHolder.Options options;

    public HeaderInterceptor(HttpClientHolder.Options options) {
        this.options = options;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (options.headers == null) {
            return chain.proceed(request);
        }
        Request.Builder builder = request.newBuilder();
        for (Map.Entry<String, String> header : options.headers.get().entrySet()) {
            if (request.header(header.getKey()) == null && header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        return chain.proceed(builder.build());
    }
}
