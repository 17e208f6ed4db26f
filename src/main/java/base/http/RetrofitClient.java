package base.http;

import lib.common.base.app.http.config.HttpConfig;
import lib.common.base.app.http.url.UrlManager;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds API interfaces on the shared OkHttpClient of HttpConfig and the base URL of UrlManager.
 * Calls return RxJava 2 Observables and bodies come as Strings, which HttpCallBack parses.
 */
public final class RetrofitClient {

    private RetrofitClient() {
    }

    public static <T> T create(Class<T> service) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(UrlManager.getInstance().getBaseUrl())
                .client(HttpConfig.getInstance().getOkHttpClient().newBuilder()
                        .addInterceptor(new UrlManager.RedirectInterceptor())
                        .build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        return retrofit.create(service);
    }
}
