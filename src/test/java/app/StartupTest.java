/*
 * Robolectric tests start SplashActivity and MainActivity against the backend server from
 * BackendTestBase, then check what the splash writes into ConfigStore's MMKV store and which
 * activity it opens next. The tests cover the daily reset, the ad config fetch, cache clearing
 * when the app version changes, and the resume splash shown after ten seconds in the background.
 * ConfigStore, FrequencyLimiter and AdManager's cache are singletons that outlive a single test.
 * So setUp clears the ad cache, and each test writes the keys it depends on before it starts the
 * splash. runSplash and waitFinished move the main looper's clock in 100 ms steps until the
 * activity is finishing.
 */
package app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.free.vpn.proxy.hotspot.snapvpn.base.App;
import com.free.vpn.proxy.hotspot.snapvpn.ui.activity.MainActivity;
import com.free.vpn.proxy.hotspot.snapvpn.ui.activity.SplashActivity;
import com.free.vpn.proxy.superspotabc.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import app.ad.AdManager;
import app.ad.cache.FrequencyLimiter;
import app.config.ConfigStore;
import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App starts, the splash does its housekeeping and opens Main; the resume splash. */
public class StartupTest extends BackendTestBase {

    /**
     * The application, used to look up string resources and to read activities started outside any
     * single activity.
     */
    private Application app;
    /**
     * The ConfigStore singleton; tests read and write its mmkv keys directly.
     */
    private ConfigStore store;

    @Before
    public void setUp() {
        // AdManager.clearCache is static, so this drops any ad cached while an earlier test ran.
        AdManager.clearCache();
        app = RuntimeEnvironment.getApplication();
        store = ConfigStore.getInstance();
    }

    /**
     * A launcher start ends with Main showing the fastest-servers label and a visible Connect
     * button.
     */
    @Test
    public void splashOpensMainShowingFastestServerAndConnect() {
        SplashActivity splash = runSplash();

        // getNextStartedActivity pops the splash's queue, so null here means the splash finished
        // without starting anything.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("splash opened nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // setup takes Main through create, start and resume; the 500 ms idle lets its posted UI
        // work run before the views are read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(500);
        assertEquals(app.getString(R.string.fastest_servers),
                ((TextView) main.findViewById(R.id.tv_server_name)).getText().toString());
        TextView connect = main.findViewById(R.id.btn_connect);
        assertEquals(app.getString(R.string.connect), connect.getText().toString());
        assertEquals(View.VISIBLE, connect.getVisibility());
    }

    @Test
    public void dailyResetRunsOnNewDateOnlyOnce() {
        FrequencyLimiter limiter = FrequencyLimiter.getInstance();
        // A past start date makes today count as a new day; the recorded show and the false flags
        // make each effect of the reset visible.
        store.mmkv.encode(store.APP_LAST_START_DATE, "2000-01-01");
        limiter.record("show_native_home");
        store.mmkv.encode(store.DAILY_FIRST_FLAG, false);
        store.mmkv.encode(store.DAILY_SECOND_FLAG, false);

        runSplash();
        assertEquals(0, limiter.count("show_native_home"));
        assertTrue(store.mmkv.decodeBool(store.DAILY_FIRST_FLAG, false));
        assertTrue(store.mmkv.decodeBool(store.DAILY_SECOND_FLAG, false));
        // The stored date must equal today in the yyyy-MM-dd pattern.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                store.mmkv.decodeString(store.APP_LAST_START_DATE, ""));

        // a second start the same day keeps today's counts and flags
        limiter.record("show_native_home");
        // Only the first flag is set back to false, so a second reset would show up as true here,
        // and the show count would drop from 1 to 0.
        store.mmkv.encode(store.DAILY_FIRST_FLAG, false);
        runSplash();
        assertEquals(1, limiter.count("show_native_home"));
        // The default is true, so the check passes only if false is still stored.
        assertFalse(store.mmkv.decodeBool(store.DAILY_FIRST_FLAG, true));
    }

    @Test
    public void splashStoresAdConfigAndNewVersionClearsCache() throws Exception {
        // An old version name and stale values set up the version-change path that runSplash
        // should take.
        store.mmkv.encode(store.VERSION_NAME, "0.0.1");
        store.mmkv.encode(store.adConfigKey, "stale");
        store.mmkv.encode(store.serverListKey, "stale");

        runSplash();
        JsonElement expected;
        // The expected config is the first entry of the adConfig array in the data.json resource
        // the backend serves.
        try (InputStreamReader in = new InputStreamReader(
                BackendServer.class.getResourceAsStream("/backend/data.json"), StandardCharsets.UTF_8)) {
            expected = JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("adConfig").get(0);
        }
        // The config arrives asynchronously; the loop polls up to 100 times, 100 ms of looper time
        // each, while the key is empty.
        for (int i = 0; i < 100 && store.mmkv.decodeString(store.adConfigKey, "").isEmpty(); i++) {
            idle(100);
        }
        // The values are compared as parsed JSON trees, so the layout of the stored string does
        // not matter.
        assertEquals(expected, JsonParser.parseString(store.mmkv.decodeString(store.adConfigKey, "")));
        // With default null, this passes only if the server list key holds an empty string rather
        // than being absent.
        assertEquals("", store.mmkv.decodeString(store.serverListKey, null));
        assertEquals(App.getInstance().getVersionName(), store.mmkv.decodeString(store.VERSION_NAME, ""));

        // the same version keeps the cache
        store.mmkv.encode(store.serverListKey, "cached");
        // The version now matches, so this second start must leave the cached server list alone.
        runSplash();
        assertEquals("cached", store.mmkv.decodeString(store.serverListKey, ""));
    }

    @Test
    public void resumeSplashOnlyFinishes() {
        // On a launcher start this past date would trigger the daily reset; a resume splash must
        // leave it unchanged.
        store.mmkv.encode(store.APP_LAST_START_DATE, "2000-01-01");
        // The server keeps every request it has received, so only the count taken before this
        // start is compared.
        long adsInfoCalls = adsInfoRequests();
        // frames only as the test's clock moves, so the progress animation does not end during setup
        ShadowChoreographer.setPaused(true);
        // The is_app_resume extra makes this a resume splash instead of a launcher start.
        Intent intent = new Intent(app, SplashActivity.class).putExtra("is_app_resume", true);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        SplashActivity splash = controller.get();

        // Back is ignored: the splash must still be running afterwards.
        splash.onBackPressed();
        assertFalse("back left a resume splash", splash.isFinishing());

        waitFinished(splash);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals("2000-01-01", store.mmkv.decodeString(store.APP_LAST_START_DATE, ""));
        assertEquals(adsInfoCalls, adsInfoRequests());
    }

    @Test
    public void returnAfterTenSecondsInBackgroundOpensResumeSplash() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle(100);
        // The loop body is empty because each condition check pops one intent, until the queue is
        // empty.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what Main started on its own
        }

        // back within 10 s: nothing
        main.pause().stop();
        idle(100);
        main.restart().resume();
        idle(100);
        assertNull(shadowOf(app).getNextStartedActivity());

        // back after 10 s in the background: the resume splash
        main.pause().stop();
        // The test sleeps 11 s of real time, one second past the threshold, while Main is stopped.
        Thread.sleep(11_000);
        main.restart().resume();
        idle(100);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("no resume splash", next);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_app_resume", false));
    }

    /** Starts the splash as the launcher does and idles until it has finished. */
    private SplashActivity runSplash() {
        // The activity is built without an intent, so it starts as it would from the launcher,
        // with no resume extra.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFinished(splash);
        return splash;
    }

    /**
     * Polls up to 150 times, 100 ms of looper time each, so at most 15 s. It fails if the activity
     * is still not finishing.
     */
    private static void waitFinished(Activity activity) {
        for (int i = 0; i < 150 && !activity.isFinishing(); i++) {
            idle(100);
        }
        assertTrue("splash did not finish", activity.isFinishing());
    }

    /**
     * Counts the adsInfo requests the shared server has received so far; tests compare counts
     * taken before and after.
     */
    private long adsInfoRequests() {
        return server.receivedRequests().stream().filter(r -> r.path.equals("/api/setting/adsInfo")).count();
    }

    /**
     * idleFor moves the main looper's clock forward by the given time and runs every task due in
     * that window.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
