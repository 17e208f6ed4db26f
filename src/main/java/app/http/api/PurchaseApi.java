/*
 * Declares the app's HTTP endpoints for Retrofit. Each one returns an RxJava Observable of the raw
 * response text, which an HttpCallBack can parse as a BaseEntity. Every call takes a country query
 * value. The connection and server-choice calls also send the dev and as headers.
 */
package app.http.api;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PurchaseApi {


    @POST("api/buy/p-gp/")
    Observable<String> buyGooglePlay(
            @Query("country") String country,
            @Body RequestBody body);

    /**
     * The only endpoint given as a full address; all others are relative paths under api/.
     * UrlManager sends it to the address of the telemetry setting when one is set.
     */
    @POST("https://telemetry.example/events/")
    Observable<String> reportEvents(
            @Query("country") String country,
            @Body RequestBody body);

    @GET("api/setting/adsInfo/")
    Observable<String> getAdsInfo(
            @Query("country") String country);


    /**
     * dev and as travel as request headers, not query parameters. Retrofit omits a header whose
     * value is null.
     */
    @GET("api/server/conn/")
    Observable<String> getConnection(
            @Query("country") String country,
            @Header("dev") String dev,
            @Header("as") String as);


    @GET("api/server/choice/")
    Observable<String> chooseServer(
            @Query("country") String country,
            @Query("cid") int cid,
            @Header("dev") String dev,
            @Header("as") String as);


    @POST("api/setting/ipInfo/")
    Observable<String> getIpInfo(
            @Query("country") String country);

    @GET("api/setting/ver/")
    Observable<String> getVersion(
            @Query("country") String country);

    @GET("api/server/servers/")
    Observable<String> getServers(
            @Query("country") String country);

}
