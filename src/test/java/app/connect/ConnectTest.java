/*
 * Robolectric tests press MainActivity's connect button as a non-VIP user with no ad configured.
 * They run against a BackendServer: either the shared `server`, or a per-test `custom` one built
 * from an edited copy of data.json. The tests check Core's VPN state, the requests the backend
 * received, the failure dialogs and the ConnResultActivity screen. setUp builds a VpnService
 * through Robolectric and registers its binder, so MainPresenter's bindService reaches it;
 * startRequestedService then hands that service the start intent Core asked for. Each opened
 * activity is kept in controllers for tearDown, which also destroys the service, stops any custom
 * server and points the app back at the shared server.
 */
package app.connect;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.free.vpn.proxy.hotspot.snapvpn.http.entity.CityServerEntity;
import com.free.vpn.proxy.hotspot.snapvpn.http.entity.ConnResultEntity;
import com.free.vpn.proxy.hotspot.snapvpn.ui.activity.ConnResultActivity;
import com.free.vpn.proxy.hotspot.snapvpn.ui.activity.MainActivity;
import com.free.vpn.proxy.superspotabc.R;
import com.github.shadowsocks.bg.VpnService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.BackendTestBase;
import app.ad.AdManager;
import app.config.ConfigStore;
import app.core.Core;
import backend.BackendServer;
import vpn.core.state.VpnState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Connect, disconnect, the connect failures and the result screen as a non-VIP user with no ad to
 * show: MainActivity's connect button against the backend replacement, the VPN service stand-in, the failure dialogs and the result screen.
 */
public class ConnectTest extends BackendTestBase {
    /**
     * Every activity a test opens, so tearDown can destroy each one.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private Application app;
    private ServiceController<VpnService> service;
    /**
     * Null unless openMainOn ran; tearDown stops it when set.
     */
    private BackendServer custom;

    @Before
    public void setUp() {
        AdManager.clearCache();
        // Core.state is static and keeps its value between tests, so every test begins from Idle.
        Core.state = VpnState.Idle;
        server.pointAppHere();
        app = RuntimeEnvironment.getApplication();
        // Robolectric creates no service itself: bind MainPresenter to this one
        service = Robolectric.buildService(VpnService.class).create();
        // Registers the service's binder as the answer to any bindService call for the VpnService
        // component.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VpnService.class),
                service.get().onBind(new Intent()));
    }

    @After
    public void tearDown() {
        // destroyed screens leave EventBus, so a later test's codes reach only its own presenter
        for (ActivityController<?> controller : controllers) {
            // Only controllers not yet destroyed are taken through pause, stop and destroy.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        service.destroy();
        if (custom != null) {
            custom.stop();
        }
        // Points the app at the shared server again, because openMainOn may have pointed it at a
        // custom one.
        server.pointAppHere();
    }

    @Test
    public void fastestConnectReachesConnectedAndOpensSuccessScreen() {
        MainActivity main = openMain();
        main.findViewById(R.id.btn_connect).performClick();
        // The button reads Connecting as soon as it is clicked, before any service has started.
        assertEquals(app.getString(R.string.connecting), buttonText(main));

        startRequestedService();
        assertEquals(VpnState.Connected, Core.state);
        assertEquals(app.getString(R.string.disconnect), buttonText(main));
        // the quality check wrote one of the servers that the fastest choice answered with
        assertTrue(Arrays.asList("127.0.0.2", "127.0.0.3", "127.0.0.4", "127.0.0.5").contains(Core.loadProfile().host));
        // lastRequest fails if no conn request was sent; the as header must be present with an
        // empty value.
        assertEquals("", lastRequest("/api/server/conn").headers.get("as"));

        ConnResultEntity result = nextResult(main);
        assertEquals("connect_success", result.getStatus());
        assertTrue(result.isSmartServer());
        ConnResultActivity screen = openResult(result);
        assertEquals(app.getString(R.string.connect_success), text(screen, R.id.tv_title));
        assertEquals(app.getString(R.string.fastest_servers), text(screen, R.id.tv_server_name));
        // After 2000 ms of looper time, the connect-time row reads two seconds.
        idle(2000);
        assertEquals("00h  00m  02s", text(screen, R.id.tv_server_connect_time));
        // the rate-us row shows on the first success screen only
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_rate_us).getVisibility());
        // The second screen is opened with the same result, so the order matters: the first screen
        // shows the row and the second one hides it.
        assertEquals(View.GONE, openResult(result).findViewById(R.id.layout_rate_us).getVisibility());
    }

    @Test
    public void disconnectFromCityClosesServiceAndOpensReportWithSessionLength() {
        // Saving a city server with id 2 makes the connect ask the choice endpoint for that city
        // instead of the fastest servers.
        ConfigStore.getInstance().saveServer(new CityServerEntity(false, false, "Los Angeles", 2, "United States", "US", 5000, null));
        MainActivity main = openMain();
        // The time is taken before the click, so the time measured later is an upper bound on the
        // reported session length.
        long clicked = System.currentTimeMillis();
        main.findViewById(R.id.btn_connect).performClick();
        startRequestedService();
        // The choice request must carry the saved city id as cid=2.
        assertEquals("2", lastRequest("/api/server/choice").query.get("cid"));
        // one server: its profile is written without a quality check
        assertEquals("127.0.0.4", Core.loadProfile().host);
        assertEquals("connect_success", nextResult(main).getStatus());

        // A second click while connected starts the disconnect.
        main.findViewById(R.id.btn_connect).performClick();
        assertEquals(app.getString(R.string.disconnecting), buttonText(main));
        ConnResultEntity report = nextResult(main);
        // The time is measured after the report arrives, so it can only be larger than the session
        // the report counts.
        long elapsed = System.currentTimeMillis() - clicked;
        waitFor(() -> Core.state == VpnState.Stopped);
        assertEquals(VpnState.Stopped, service.get().state);
        assertEquals(app.getString(R.string.connect), buttonText(main));

        assertEquals("disconnect", report.getStatus());
        assertFalse(report.isSmartServer());
        assertEquals("Los Angeles", report.getServerName());
        assertEquals("US", report.getCountryCode());
        // The session length must lie between 0 and the elapsed milliseconds; the message prints
        // both values if it does not.
        assertTrue(report.getServerTime() + " of " + elapsed, report.getServerTime() >= 0 && report.getServerTime() <= elapsed);
        ConnResultActivity screen = openResult(report);
        assertEquals(app.getString(R.string.connect_report), text(screen, R.id.tv_title));
        assertEquals(app.getString(R.string.disconnected), text(screen, R.id.tv_connect_result));
        // The expected text comes from the screen's own formatServerTime, so the assert checks
        // wiring, not the format.
        assertEquals(screen.formatServerTime(report.getServerTime()).toString(), text(screen, R.id.tv_server_connect_time));
        assertEquals("Los Angeles", text(screen, R.id.tv_server_name));
    }

    @Test
    public void regionalRefusalShowsRegionNote() throws Exception {
        JsonObject data = data();
        // Adding US to restrictedCountries makes the custom backend refuse clients whose country
        // is US.
        JsonArray restricted = new JsonArray();
        restricted.add("US");
        data.add("restrictedCountries", restricted);
        MainActivity main = openMainOn(data);
        // the country the IP lookup saved is the one the backend refuses
        waitFor(() -> "US".equals(ConfigStore.getInstance().getCountry()));

        assertFailureDialog(main, R.string.note, R.string.china_limit_content);
    }

    @Test
    public void emptyServerListShowsConnectFailure() throws Exception {
        JsonObject data = data();
        // Replacing servers.basic with an empty array leaves the backend with no server to return.
        data.getAsJsonObject("servers").add("basic", new JsonArray());
        MainActivity main = openMainOn(data);

        assertFailureDialog(main, R.string.connect_fail, R.string.please_connect_again);
    }

    @Test
    public void withoutNetworkTheTipShowsAndNothingIsAsked() {
        MainActivity main = openMain();
        long asked = connRequests();
        // A null active network means the device reports no connection.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        assertFailureDialog(main, R.string.warning, R.string.no_network_tips);
        // The conn request count must not change: without a network, the server is never asked.
        assertEquals(asked, connRequests());
    }

    private static long connRequests() {
        return server.receivedRequests().stream().filter(r -> r.path.equals("/api/server/conn")).count();
    }

    @Test
    public void requiredUpdateBlocksConnectingWithTheUpgradeDialog() throws Exception {
        JsonObject data = data();
        // Setting both latest and minimum to 2.0.0 makes the update required.
        data.getAsJsonObject("version").addProperty("latest", "2.0.0");
        data.getAsJsonObject("version").addProperty("minimum", "2.0.0");
        MainActivity main = openMainOn(data);
        // the silent check on start already forces one upgrade dialog
        waitFor(() -> upgradeDialogs() == 1);

        main.findViewById(R.id.btn_connect).performClick();
        // The click opens a second upgrade dialog, keeps the button on Connect and starts no
        // service.
        waitFor(() -> upgradeDialogs() == 2);
        assertEquals(app.getString(R.string.connect), buttonText(main));
        assertNull(shadowOf(app).peekNextStartedService());
    }

    /**
     * Counts the shown dialogs that are still showing and contain the upgrade button.
     */
    private static long upgradeDialogs() {
        return ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog.isShowing() && dialog.findViewById(R.id.btn_upgrade) != null).count();
    }

    /**
     * Clicks Connect, waits for a tips dialog, and checks its title and content. Then it checks
     * the button still reads Connect and that no service start was requested.
     */
    private void assertFailureDialog(MainActivity main, int title, int content) {
        main.findViewById(R.id.btn_connect).performClick();
        waitFor(() -> tipsDialog() != null);
        Dialog dialog = tipsDialog();
        assertEquals(app.getString(title), ((TextView) dialog.findViewById(R.id.tv_tips_title)).getText().toString());
        assertEquals(app.getString(content), ((TextView) dialog.findViewById(R.id.tv_tips_content)).getText().toString());
        assertEquals(app.getString(R.string.connect), buttonText(main));
        assertNull(shadowOf(app).peekNextStartedService());
    }

    private static Dialog tipsDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns the latest dialog only if it is showing and has the tips title view; otherwise
        // it returns null.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_tips_title) != null ? dialog : null;
    }

    private MainActivity openMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(controller);
        // The 100 ms idle lets Main's startup work run before the started services are cleared.
        idle(100);
        // Robolectric lists the presenter's bindService among the started services: only later
        // starts count
        shadowOf(app).clearStartedServices();
        return controller.get();
    }

    private MainActivity openMainOn(JsonObject data) throws Exception {
        custom = new BackendServer(0, data.toString()).start();
        custom.pointAppHere();
        return openMain();
    }

    /**
     * The resource is parsed again on each call, so edits made by one test never reach another.
     */
    private static JsonObject data() throws Exception {
        try (InputStreamReader in = new InputStreamReader(BackendServer.class.getResourceAsStream("/backend/data.json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /** Waits for Core.startService() and lets the service stand-in run the start it was asked for. */
    private void startRequestedService() {
        // peek waits without removing the intent; getNextStartedService then removes it, so the
        // next wait looks for a new start.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        // startCommand runs onStartCommand with flags 0 and start id 1.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        idle(100);
    }

    private ConnResultEntity nextResult(MainActivity main) {
        // Waits until Main has started an activity, checks that it is ConnResultActivity, and
        // returns the result extra it carries.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ConnResultActivity.class.getName(), intent.getComponent().getClassName());
        return (ConnResultEntity) intent.getSerializableExtra("result");
    }

    private ConnResultActivity openResult(ConnResultEntity result) {
        Intent intent = new Intent(app, ConnResultActivity.class).putExtra("result", result);
        ActivityController<ConnResultActivity> controller = Robolectric.buildActivity(ConnResultActivity.class, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /**
     * Returns the last received request on the given path, and fails with the path as the message
     * if there is none.
     */
    private BackendServer.Received lastRequest(String path) {
        BackendServer.Received last = null;
        for (BackendServer.Received request : server.receivedRequests()) {
            if (request.path.equals(path)) {
                last = request;
            }
        }
        assertNotNull(path, last);
        return last;
    }

    private static String buttonText(MainActivity main) {
        return text(main, R.id.btn_connect);
    }

    /**
     * Reads the text of the TextView with the given id.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs until the condition holds or 15 s of real time pass, then asserts the condition once
     * more. Each pass moves the looper 100 ms forward and sleeps 5 ms.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(100);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt turns into an AssertionError, so the test fails instead of going
                // on.
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
