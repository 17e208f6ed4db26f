package app.http.api;

import q.g0;

import u.l0.e;
import u.l0.h;
import u.l0.l;
import u.l0.q;

/**
 * Every call sends the country. Connection and server choice also send dev and as values.
 */
public interface PurchaseApi {


    @l("api/buy/p-gp/")
    n.a.d<String> buyGooglePlay(
            @q("country") String country,
            @u.l0.a g0 body);

    /**
     * The only endpoint given as a full address; all others are relative paths under api/.
     */
    @l("https://telemetry.example/events/")
    n.a.d<String> reportEvents(
            @q("country") String country,
            @u.l0.a g0 body);

    @e("api/setting/adsInfo/")
    n.a.d<String> getAdsInfo(
            @q("country") String country);


    @e("api/server/conn/")
    n.a.d<String> getConnection(
            @q("country") String country,
            @h("dev") String dev,
            @h("as") String as);


    @e("api/server/choice/")
    n.a.d<String> chooseServer(
            @q("country") String country,
            @q("cid") int cid,
            @h("dev") String dev,
            @h("as") String as);


    @l("api/setting/ipInfo/")
    n.a.d<String> getIpInfo(
            @q("country") String country);

    @e("api/setting/ver/")
    n.a.d<String> getVersion(
            @q("country") String country);

    @e("api/server/servers/")
    n.a.d<String> getServers(
            @q("country") String country);

}
