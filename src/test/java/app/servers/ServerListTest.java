/*
 * Robolectric tests that drive the server list screen against the loopback backend held in
 * `server`, covering backend versus cached loading, pinged speeds, picking a city, VIP-only
 * cities, cancelling with back, and a failed load. Each screen is opened through open(), which
 * records its controller so tearDown can destroy it. Loading and pings run on real threads, so
 * waitFor polls a condition while idling the main looper and sleeping. serverListRequests counts
 * list fetches relative to the baseline that countRequests records before each test. row and
 * rowTexts force a RecyclerView layout so a view holder exists for every position.
 */
package app.servers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.free.vpn.proxy.hotspot.snapvpn.http.entity.CityServerEntity;
import com.free.vpn.proxy.hotspot.snapvpn.ui.activity.MainActivity;
import com.free.vpn.proxy.hotspot.snapvpn.ui.activity.PurchaseActivity;
import com.free.vpn.proxy.hotspot.snapvpn.ui.activity.ServerListActivity;
import com.free.vpn.proxy.superspotabc.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.BackendTestBase;
import app.ad.AdManager;
import app.ad.account.AccountCache;
import app.adloader.ConnectAdLoader;
import app.config.ConfigStore;
import app.main.presenter.ServerListLoader;
import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The server list screen loads (backend or cache), pings, and returns the picked server. */
public class ServerListTest extends BackendTestBase {
    /**
     * Expected row labels in adapter order, each a country code, a space and a city name; the
     * basic cities come first and the pro cities after, so positions 3 and 4 are VIP rows.
     */
    private static final String[] BACKEND_ROWS = {"US New York", "US Los Angeles", "DE Frankfurt", "JP Tokyo", "GB London"};
    /**
     * Every controller opened in a test, so tearDown can take down each screen that is still
     * alive.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        AdManager.clearCache();
        // backCancelsThePingsAndFlagsTheBackAd asserts this flag becomes true, so it must start
        // false rather than carry over from an earlier test.
        ConnectAdLoader.isAdDisplayed = false;
        // Resets the base URL properties to the shared server, because
        // failedLoadShowsTheNetworkErrorDialogWhichClosesTheScreen repoints them at a dead port.
        server.pointAppHere();
    }

    @After
    public void tearDown() {
        // destroyed screens leave EventBus, so a later test's tap reaches only its own screen
        for (ActivityController<?> controller : controllers) {
            // A screen already destroyed is skipped, so it is not taken through destroy a second
            // time.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Lets the work that was posted during destroy run before the next test starts.
        idle(300);
    }

    @Test
    public void freshListShowsBasicThenProCitiesWithPingedSpeeds() throws Exception {
        ServerListActivity list = open(new Intent());
        waitFor(() -> loadingDone(list));
        // Exactly one list fetch reached the backend during this test.
        assertEquals(1, serverListRequests());
        assertEquals(java.util.Arrays.asList(BACKEND_ROWS), rowTexts(list, R.id.tv_server_name));
        // every city answered its loopback ping: none stays unmeasured (5000) or timed out (3000)
        for (CityServerEntity city : list.cityServers) {
            assertTrue(city.getCityName() + " " + city.getSpeedMs(), city.getSpeedMs() < 1000);
        }
        // Position 0 (US New York) comes from the basic list and position 3 (JP Tokyo) from the
        // pro list.
        assertFalse(list.cityServers.get(0).isVipServer());
        assertTrue(list.cityServers.get(3).isVipServer());
        for (String speed : rowTexts(list, R.id.tv_speed)) {
            // A label such as "42ms" passes; "5000ms" or "timeout" would fail.
            assertTrue(speed, speed.matches("\\d{1,3}ms"));
        }
    }

    @Test
    public void cachedListIsUsedWhileYoungerThanTenMinutes() throws Exception {
        ConfigStore store = ConfigStore.getInstance();
        // A cached answer in the backend's {"msg","ccc","body"} form, holding one basic country FR
        // with city 7, Paris, at one address, so the only row reads "FR Paris".
        store.mmkv.putString(store.serverListKey, "{\"msg\":\"ok\",\"ccc\":0,\"body\":{\"basic\":[{\"ctr\":"
                + "{\"code\":\"FR\",\"name\":\"France\"},\"ct\":[{\"a\":7,\"b\":\"Paris\",\"c\":[\"127.0.0.9\"]}]}]}}");
        // 9 minutes old, which is inside the ten-minute window, so the screen loads from the cache
        // and sends no request.
        store.mmkv.putLong("server_list_cache_tms", System.currentTimeMillis() - 9 * 60_000L);
        ServerListActivity young = open(new Intent());
        waitFor(() -> loadingDone(young));
        assertEquals(0, serverListRequests());
        assertEquals(java.util.Collections.singletonList("FR Paris"), rowTexts(young, R.id.tv_server_name));

        // At 11 minutes the cache is stale: exactly one fetch follows, and the rows switch to the
        // backend list.
        store.mmkv.putLong("server_list_cache_tms", System.currentTimeMillis() - 11 * 60_000L);
        ServerListActivity old = open(new Intent());
        waitFor(() -> loadingDone(old));
        assertEquals(1, serverListRequests());
        assertEquals(java.util.Arrays.asList(BACKEND_ROWS), rowTexts(old, R.id.tv_server_name));
    }

    @Test
    public void pickedCityReturnsToMainWhichSavesAndShowsIt() throws Exception {
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(mainController);
        MainActivity main = mainController.get();
        // Gives the main screen's startup work time to run before the button is tapped.
        idle(500);
        main.findViewById(R.id.btn_server).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // 10001 is the request code the main screen uses to start the server list.
        assertEquals(10001, started.requestCode);
        ServerListActivity list = open(started.intent);
        waitFor(() -> loadingDone(list));

        // a tap on a row that has no position yet picks nothing
        RecyclerView recycler = list.findViewById(R.id.list_city_servers);
        // The holder is created directly from the adapter and is never bound or attached, so its
        // adapter position is unset.
        list.adapter.onCreateViewHolder(recycler, 0).itemView.performClick();
        assertFalse(list.isFinishing());

        // Position 1 is US Los Angeles.
        row(list, 1).performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        Intent result = shadowOf(list).getResultIntent();
        // Delivers the list's result to the main screen the same way a finished activity would.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, result);
        idle(100);
        assertEquals("US Los Angeles", ((TextView) main.findViewById(R.id.tv_server_name)).getText().toString());
        assertEquals("Los Angeles", ConfigStore.getInstance().defaultServer().getCityName());
        // and connects to that city
        waitFor(() -> server.receivedRequests().stream()
                .anyMatch(r -> r.path.equals("/api/server/choice") && "2".equals(r.query.get("cid"))));

        // the fastest row comes back as the smart choice
        main.findViewById(R.id.btn_server).performClick();
        started = shadowOf(main).getNextStartedActivityForResult();
        ServerListActivity again = open(started.intent);
        // The fastest-server item sits outside the rows and needs no loading to be finished.
        again.findViewById(R.id.item_fastest_server).performClick();
        // Forwards whatever result code and intent the list set, without assuming RESULT_OK.
        shadowOf(main).receiveResult(started.intent, shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        idle(100);
        assertEquals(main.getString(R.string.fastest_servers), ((TextView) main.findViewById(R.id.tv_server_name)).getText().toString());
        assertTrue(ConfigStore.getInstance().defaultServer().isSmart());
    }

    @Test
    public void vipOnlyCityOpensPurchaseForNonVipAndReturnsForVip() throws Exception {
        // Built without an intent, which the list screen must also accept.
        ActivityController<ServerListActivity> controller = Robolectric.buildActivity(ServerListActivity.class).setup();
        controllers.add(controller);
        ServerListActivity list = controller.get();
        waitFor(() -> loadingDone(list));

        // Position 3 is JP Tokyo, a VIP row; for a non-VIP user the tap starts the purchase screen
        // and leaves the list open.
        row(list, 3).performClick();
        Intent purchase = shadowOf(list).getNextStartedActivity();
        assertNotNull(purchase);
        assertEquals(PurchaseActivity.class.getName(), purchase.getComponent().getClassName());
        assertFalse(list.isFinishing());

        // the VIP state gained meanwhile is read when the screen is back in front
        AccountCache.getInstance().setVipSecret("secret");
        // The premium end is set 86,400,000 ms (one day) ahead, so it is still in the future when
        // the state is checked.
        AccountCache.getInstance().setPremiumEnd(System.currentTimeMillis() + 86_400_000L);
        // The pause and resume make the screen read the VIP state again before the second tap.
        controller.pause().resume();
        row(list, 3).performClick();
        assertTrue(list.isFinishing());
        // The picked city comes back as the "select_server" serializable extra.
        CityServerEntity picked = (CityServerEntity) shadowOf(list).getResultIntent().getSerializableExtra("select_server");
        assertEquals("Tokyo", picked.getCityName());
    }

    @Test
    public void backCancelsThePingsAndFlagsTheBackAd() throws Exception {
        ServerListActivity list = open(new Intent());
        // Waits until the pings are actually running, so that back interrupts them midway.
        waitFor(() -> ((ServerListLoader) list.presenter).running.get());
        list.findViewById(R.id.btn_back).performClick();
        assertFalse(((ServerListLoader) list.presenter).running.get());
        assertTrue(ConnectAdLoader.isAdDisplayed);
        assertTrue(list.isFinishing());
    }

    @Test
    public void failedLoadShowsTheNetworkErrorDialogWhichClosesTheScreen() throws Exception {
        // Port 0 takes a free port; stopping right after pointing the app there leaves an address
        // that refuses connections.
        BackendServer dead = new BackendServer(0).start();
        dead.pointAppHere();
        dead.stop();
        ServerListActivity list = open(new Intent());
        // The loading dialog can be the latest dialog for a while, so the wait also requires the
        // tips title view of the error dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips_title) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(list.getString(R.string.network_error),
                ((TextView) dialog.findViewById(R.id.tv_tips_title)).getText().toString());
        assertFalse(list.isFinishing());
        dialog.findViewById(R.id.btn_tips_action).performClick();
        assertTrue(list.isFinishing());
    }

    /**
     * Every screen a test opens is recorded here, so tearDown can destroy it.
     */
    private ServerListActivity open(Intent intent) {
        ActivityController<ServerListActivity> controller = Robolectric.buildActivity(ServerListActivity.class, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** The list is shown and the pings are over: the loading dialog is gone and running is cleared. */
    private static boolean loadingDone(ServerListActivity list) {
        // The null checks accept a loading dialog that was never created, as well as one whose
        // inner dialog was never built.
        return !list.cityServers.isEmpty() && !((ServerListLoader) list.presenter).running.get()
                && (list.loadingDialog == null || list.loadingDialog.dialog == null || !list.loadingDialog.dialog.isShowing());
    }

    private int serverListRequests() {
        int count = 0;
        for (BackendServer.Received request : server.receivedRequests()) {
            if (request.path.equals("/api/server/servers")) {
                count++;
            }
        }
        // The baseline is subtracted so that requests left over from earlier tests are not
        // counted.
        return count - requestsBefore;
    }

    private int requestsBefore;

    @Before
    public void countRequests() {
        // Zeroed first, so that serverListRequests returns the raw total, which then becomes the
        // baseline.
        requestsBefore = 0;
        requestsBefore = serverListRequests();
    }

    private static View row(ServerListActivity list, int position) {
        RecyclerView recycler = list.findViewById(R.id.list_city_servers);
        layout(recycler);
        // The holder lookup returns null for positions that are not laid out; the 4000-pixel
        // height keeps every row laid out.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> rowTexts(ServerListActivity list, int id) {
        RecyclerView recycler = list.findViewById(R.id.list_city_servers);
        layout(recycler);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) recycler.findViewHolderForAdapterPosition(i).itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static void layout(RecyclerView recycler) {
        // Robolectric does not lay out the list on its own, so it is measured exactly at 720 by
        // 4000 pixels before the rows are read.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 720, 4000);
    }

    /** Pings and HTTP run on real threads: each round idles the main looper and gives them real time. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds of 100 ms of looper time plus 30 ms of real sleep, so the real time
        // spent is about 9 seconds at most.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            idle(100);
            Thread.sleep(30);
        }
        // The condition is checked once more after the loop, so a timeout fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock by the given time and runs each task that falls
        // due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
