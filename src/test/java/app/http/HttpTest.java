/*
 * Makes real Retrofit calls against the shared backend and records each HttpCallBack hook in
 * calls, so tests assert which hooks fired and in what order. With ccc 0 the text goes to
 * onWarning and then onSuccess, another ccc goes to onCodeError, and transport or parse failures
 * go to onError with an ApiException code. The last test starts MainActivity and checks the
 * requests and event uploads the backend received. setUp stores country DE before each test;
 * waitFor alternates real sleep for the network threads with fake main-looper time.
 */
package app.http;

import android.os.Looper;

import app.BackendTestBase;
import app.ad.account.AccountCache;
import app.base.http.error.ApiException;
import app.config.ConfigStore;
import app.http.api.HttpCallBack;
import app.http.api.PurchaseApi;
import app.main.presenter.MainPresenter;
import app.main.presenter.SendLogJob;

import backend.BackendServer.Received;
import base.http.RetrofitClient;

import com.free.vpn.proxy.hotspot.snapvpn.http.entity.VersionInfoEntity;
import com.free.vpn.proxy.hotspot.snapvpn.ui.activity.MainActivity;
import com.google.gson.JsonObject;

import common.ext.ExtKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The HTTP layer against the backend replacement: HttpCallBack's dispatch and the start-up reports. */
public class HttpTest extends BackendTestBase {

    /** What the callback got, in order: "warning <raw>", the typed body, "code <ccc> <msg>", or the ApiException. */
    private final List<Object> calls = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        ConfigStore store = ConfigStore.getInstance();
        // DE is written before each test; the start-up test then waits for start-up to replace it
        // with US.
        store.mmkv.encode(store.countryKey, "DE");
    }

    private HttpCallBack<VersionInfoEntity> recorder() {
        // Each hook appends a value of its own shape, so assertions can tell which hook fired and
        // in what order.
        return new HttpCallBack<VersionInfoEntity>(false) {
            @Override
            public void onSuccess(VersionInfoEntity body) {
                calls.add(body);
            }

            @Override
            public void onWarning(String raw) {
                calls.add("warning " + raw);
            }

            @Override
            public void onCodeError(int code, String msg) {
                calls.add("code " + code + " " + msg);
            }

            @Override
            public void onError(ApiException ex) {
                calls.add(ex);
            }
        };
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Real sleep comes first in each round, so a reply that arrives in it is handled by the
        // looper time that follows; at most 100 rounds.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void ccc0GoesToOnWarningWithRawTextThenOnSuccessWithTypedBody() throws Exception {
        RetrofitClient.create(PurchaseApi.class).getVersion(ConfigStore.getInstance().getCountry())
                .compose(ExtKt.applySchedulers()).subscribe(recorder());
        waitFor(() -> calls.size() >= 2);

        // The raw text is the whole envelope, msg, ccc and body, before the body is turned into a
        // typed object.
        assertTrue(calls.get(0).toString(), calls.get(0).toString().startsWith("warning {\"msg\":\"ok\",\"ccc\":0,\"body\":{"));
        assertEquals("1.0.0", ((VersionInfoEntity) calls.get(1)).getVer());
        // Exactly two entries: no hook fires after onSuccess.
        assertEquals(2, calls.size());
    }

    @Test
    public void nonZeroCccGoesToOnCodeErrorOnly() throws Exception {
        // Tokyo is a VIP-only city: the replacement refuses it without a VIP secret
        RetrofitClient.create(PurchaseApi.class).chooseServer("DE", 101, ConfigStore.getInstance().getDeviceId(), "")
                .compose(ExtKt.applySchedulers()).subscribe(recorder());
        waitFor(() -> !calls.isEmpty());

        // ccc 100102 reaches onCodeError with the server's msg, and neither onWarning nor
        // onSuccess fires.
        assertEquals(Arrays.asList("code 100102 This city is for VIP users"), calls);
    }

    @Test
    public void transportAndParseFailuresGoToOnErrorWithCode() throws Exception {
        int deadPort;
        // Binding port 0 and then closing the socket leaves a loopback port with no listener, so
        // the connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            deadPort = socket.getLocalPort();
        }
        System.setProperty("api.base.url", "http://127.0.0.1:" + deadPort + "/");
        try {
            RetrofitClient.create(PurchaseApi.class).getVersion("DE")
                    .compose(ExtKt.applySchedulers()).subscribe(recorder());
            waitFor(() -> !calls.isEmpty());
        } finally {
            // Restored in finally, so later tests reach the shared backend even if waitFor times
            // out.
            server.pointAppHere();
        }
        // Text that is not JSON is fed straight to onNext, without the network, to reach the
        // parse-failure path.
        recorder().onNext("<html>not an answer</html>");

        // The refused connection gives NETWORK_ERROR first, then the fed text gives PARSE_ERROR.
        assertEquals(2, calls.size());
        assertEquals(ApiException.NETWORK_ERROR, ((ApiException) calls.get(0)).code);
        assertEquals(ApiException.PARSE_ERROR, ((ApiException) calls.get(1)).code);
    }

    @Test
    public void startupSavesCountryAndUploadsLogAndOnlyConnectionCallsSendDevAndAs() throws Exception {
        // Both counts are taken before start-up, so only this test's traffic is examined below.
        int requestsBefore = server.receivedRequests().size();
        int eventsBefore = server.receivedEvents().size();
        ConfigStore store = ConfigStore.getInstance();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Start-up must both replace the stored DE with US and upload at least one event.
        waitFor(() -> "US".equals(store.getCountry()) && server.receivedEvents().size() > eventsBefore);

        JsonObject log = server.receivedEvents().get(eventsBefore);
        assertEquals(store.getDeviceId(), log.get("deviceId").getAsString());
        // Before any VIP fields are set, the uploaded log reports the level free.
        assertEquals("free", log.get("level").getAsString());

        // a VIP account reports "purchase"
        AccountCache account = AccountCache.getInstance();
        account.setVipSecret("secret-1");
        // A secret plus an end one hour ahead makes the account VIP for the next upload.
        account.setPremiumEnd(System.currentTimeMillis() + 3_600_000L);
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new SendLogJob((MainPresenter) main.presenter, "ua", null));
        waitFor(() -> server.receivedEvents().size() > eventsBefore + 1);
        assertEquals("purchase", server.receivedEvents().get(eventsBefore + 1).get("level").getAsString());

        // the fastest connection sends the device id and the secret (as its own headers)
        RetrofitClient.create(PurchaseApi.class).getConnection(store.getCountry(), store.getDeviceId(), "secret-1")
                .compose(ExtKt.applySchedulers()).subscribe(recorder());
        waitFor(() -> !calls.isEmpty());

        // every call reached the replacement (the event upload's full address included) with the
        // stored country; only the connection call carries dev and as
        List<Received> sent = server.receivedRequests();
        // Only requests made since requestsBefore are kept.
        sent = sent.subList(requestsBefore, sent.size());
        List<String> paths = new ArrayList<>();
        for (Received request : sent) {
            paths.add(request.path);
            // Either country is accepted, because requests sent before the country changed carry
            // DE and later ones carry US.
            assertTrue(request.toString(), Arrays.asList("DE", "US").contains(request.query.get("country")));
            boolean connection = request.path.equals("/api/server/conn");
            // Only /api/server/conn carries the dev and as headers; every other request must have
            // neither.
            assertEquals(request.toString(), connection ? store.getDeviceId() : null, request.headers.get("dev"));
            assertEquals(request.toString(), connection ? "secret-1" : null, request.headers.get("as"));
        }
        assertTrue(paths.toString(), paths.containsAll(Arrays.asList("/api/setting/ipInfo", "/api/setting/ver", "/events", "/api/server/conn")));
    }
}
