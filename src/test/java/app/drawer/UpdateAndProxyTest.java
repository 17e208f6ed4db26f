/*
 * Drives MainActivity, WebActivity and ProxySelectActivity under Robolectric against the shared
 * backend from BackendTestBase. It covers the version check's three outcomes and its failure, the
 * drawer's privacy, contact and rate entries, and the per-app proxy list. A test that needs
 * another version answer starts its own BackendServer in custom through serveVersion. restore
 * stops that server, points the app back at the shared one and resets Core.state, so no test's
 * state reaches the next. Backend replies arrive on real threads, so idleUntil alternates fake
 * looper time with real sleeps until a condition holds.
 */
package app.drawer;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.free.vpn.proxy.hotspot.snapvpn.ui.activity.MainActivity;
import com.free.vpn.proxy.hotspot.snapvpn.ui.activity.ProxySelectActivity;
import com.free.vpn.proxy.hotspot.snapvpn.ui.activity.WebActivity;
import com.free.vpn.proxy.hotspot.snapvpn.ui.viewmodel.ProxyAppsModel;
import com.free.vpn.proxy.superspotabc.R;
import com.github.shadowsocks.bg.VpnService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.BackendTestBase;
import app.ad.AdManager;
import app.adloader.ConnectAdLoader;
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
 * The update check in its three ways and its failure, the drawer's privacy page,
 * contact and rate entries, and the per-app proxy screen.
 */
public class UpdateAndProxyTest extends BackendTestBase {
    /**
     * Both the must-update dialog's upgrade button and the drawer's rate entry are expected to
     * open exactly this data string.
     */
    private static final String STORE_LINK = "market://details?id=com.free.vpn.proxy.superspotabc";

    private Application app;
    /**
     * Null unless serveVersion ran in the current test; restore checks it before stopping.
     */
    private BackendServer custom;

    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        AdManager.clearCache();
        // Idle is the default here; a test that needs Connected sets it itself, and restore puts
        // it back.
        Core.state = VpnState.Idle;
    }

    @After
    public void restore() {
        if (custom != null) {
            custom.stop();
        }
        // Undoes both serveVersion's redirect and the failed-check test's system property, since
        // both only change where the app points.
        server.pointAppHere();
        Core.state = VpnState.Idle;
    }

    // ---- update check

    @Test
    public void way1_upToDate_silentCheckShowsNothing_askedCheckToasts() {
        // The count is taken first, so the wait below sees exactly the one request the new
        // screen's silent check adds on top of earlier traffic.
        long before = versionRequests(server);
        MainActivity main = startMain();
        idleUntil(() -> versionRequests(server) == before + 1);
        // An extra 300 ms lets any toast the silent check might post appear before asserting that
        // there is none.
        idle(300);
        assertNull(ShadowToast.getLatestToast());

        main.findViewById(R.id.tv_upgrade).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.latest_version_tips), ShadowToast.getTextOfLatestToast());
        // The single toast is the asked check's; the silent one added none and left the badge at
        // 0.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(0, main.getUpgradeBubble().number);
        assertNull(shownDialogWith(R.id.btn_upgrade));
    }

    @Test
    public void way2_mayUpdate_silentCheckSetsBadges_askedCheckOpensClosableDialog() throws Exception {
        // Latest 2.0.0 is above the app's 1.0.0 and minimum 0.9.0 is below it, which gives the
        // optional-update case.
        serveVersion("2.0.0", "0.9.0");
        MainActivity main = startMain();
        // The silent check marks the upgrade and settings badges with -1 but opens no dialog; only
        // the click below opens one.
        idleUntil(() -> main.getUpgradeBubble().number == -1);
        assertEquals(-1, main.getSettingBubble().number);
        assertNull(shownDialogWith(R.id.btn_upgrade));

        main.findViewById(R.id.tv_upgrade).performClick();
        idleUntil(() -> shownDialogWith(R.id.btn_upgrade) != null);
        Dialog dialog = shownDialogWith(R.id.btn_upgrade);
        assertEquals("New version available", ((TextView) dialog.findViewById(R.id.tv_upgrade_title)).getText().toString());
        // In the optional case the close button is visible and dismisses the dialog.
        View close = dialog.findViewById(R.id.btn_upgrade_close);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void way3_mustUpdate_silentCheckForcesDialogWithoutClose_upgradeOpensStore() throws Exception {
        // Minimum 2.0.0 is above 1.0.0, so the update is mandatory: the silent check itself opens
        // the dialog without a close button and leaves the badge at 0.
        serveVersion("2.0.0", "2.0.0");
        MainActivity main = startMain();
        idleUntil(() -> shownDialogWith(R.id.btn_upgrade) != null);
        Dialog dialog = shownDialogWith(R.id.btn_upgrade);
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_upgrade_close).getVisibility());
        assertEquals(0, main.getUpgradeBubble().number);

        // Drained so that the next started activity read is the one the upgrade click starts.
        drainStartedActivities();
        dialog.findViewById(R.id.btn_upgrade).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_LINK, store.getDataString());
    }

    @Test
    public void failedCheck_showsFailureDialogOnlyWhenAsked() throws Exception {
        // Starting a server on a free port and stopping it at once yields an address where nothing
        // listens, so every version request fails to connect.
        BackendServer dead = new BackendServer(0).start();
        String deadUrl = dead.baseUrl();
        dead.stop();
        // The app follows this property; restore's pointAppHere undoes it.
        System.setProperty(BackendServer.BASE_URL_PROPERTY, deadUrl);

        MainActivity main = startMain();
        main.findViewById(R.id.tv_upgrade).performClick();
        idleUntil(() -> shownDialogWith(R.id.tv_tips_title) != null);
        // The extra 500 ms gives a failure dialog from the silent start-up check time to show too,
        // so the count below can catch it.
        idle(500);
        int failures = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = dialog.findViewById(R.id.tv_tips_title);
            // Only tips dialogs whose title is the check-failed text are counted; tips dialogs
            // with other titles are ignored.
            if (title != null && title.getText().toString().equals(app.getString(R.string.check_update_failed))) {
                failures++;
            }
        }
        // The silent start-up check fails as well, yet it must add no dialog.
        assertEquals("only the asked check shows the failure", 1, failures);
    }

    // ---- privacy, contact, rate

    @Test
    public void privacyEntry_opensWebActivityLoadingThePolicy_backCloses() {
        MainActivity main = startMain();
        // Activities the screen started during setup are dropped, so the next intent read is the
        // one from the privacy click.
        drainStartedActivities();
        main.findViewById(R.id.tv_privacy_policy).performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());

        // The recorded intent is replayed into a new WebActivity, because Robolectric records
        // started activities without launching them.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        assertEquals("http://app-vendor.example/privacy/", shadowOf(webView).getLastLoadedUrl());
        page.findViewById(R.id.back_btn).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void contactUsSendsMail_rateUsOpensStore_eachClosingTheDrawer() {
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "com.example.mail";
        mailApp.activityInfo.name = "com.example.mail.Compose";
        // A mail app answering ACTION_SENDTO with a mailto: URI is registered before MainActivity
        // starts, so the contact entry can find one.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
        MainActivity main = startMain();
        DrawerLayout drawer = main.findViewById(R.id.view_settings);
        drainStartedActivities();

        openDrawer(main, drawer);
        main.findViewById(R.id.tv_contact_us).performClick();
        // Each entry is expected to close the drawer; waiting for that also makes sure the click
        // was handled before the started intent is read.
        animateDrawer(drawer, () -> !drawer.isDrawerOpen(main.findViewById(R.id.navigation)));
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        // The mail text carries the app's version, 1.0.0.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("APP Version: 1.0.0"));

        openDrawer(main, drawer);
        main.findViewById(R.id.tv_rate_us).performClick();
        animateDrawer(drawer, () -> !drawer.isDrawerOpen(main.findViewById(R.id.navigation)));
        assertEquals(STORE_LINK, shadowOf(app).getNextStartedActivity().getDataString());
    }

    // ---- per-app proxy

    @Test
    public void proxyScreen_listsInternetApps_savesTheUntickedOne_whichStaysUntickedAndIsLeftOutOfTheTunnel() {
        // Two of the three packages request INTERNET, and only those two are listed, as Alpha then
        // Beta.
        installApps();
        ProxySelectActivity screen = startProxyScreen();
        assertEquals(2, screen.adapter.getItemCount());
        assertEquals("Alpha", screen.adapter.apps.get(0).label);
        assertEquals("Beta", screen.adapter.apps.get(1).label);

        // Beta, at position 1, is unticked; toggleRow asserts it is now unselected.
        toggleRow(screen, 1);
        screen.findViewById(R.id.btn_save).performClick();
        assertTrue(screen.isFinishing());

        // A second screen reads the saved choice back: Alpha stays ticked and Beta stays unticked.
        ProxySelectActivity again = startProxyScreen();
        assertTrue(again.adapter.apps.get(0).selected);
        assertFalse(again.adapter.apps.get(1).selected);
        assertEquals("com.example.beta", again.adapter.apps.get(1).packageName);

        // Main connects: the engine leaves exactly the unticked app out of the tunnel
        ServiceController<VpnService> service = Robolectric.buildService(VpnService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VpnService.class),
                service.get().onBind(new Intent()));
        MainActivity main = startMain();
        idle(100);
        // Services started during setup are cleared, so the one peeked after the connect click is
        // the connect's own start.
        shadowOf(app).clearStartedServices();
        main.findViewById(R.id.btn_connect).performClick();
        idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
        // Robolectric records startService without running it; delivering the recorded intent to
        // onStartCommand runs the setup that fills disallowedApps.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        // Only the unticked package is left out; Alpha and the offline app are not in the set.
        assertEquals(Collections.singleton("com.example.beta"), service.get().disallowedApps);
        service.destroy();
    }

    @Test
    public void proxyScreen_selectAllTogglesEveryRow_backSetsTheBackAdFlag() {
        installApps();
        ProxySelectActivity screen = startProxyScreen();
        // With Beta unticked the rows are mixed: the first select-all click clears every row and
        // the second ticks every row.
        toggleRow(screen, 1);

        screen.findViewById(R.id.img_proxy_all).performClick();
        assertSelection(screen, false);
        screen.findViewById(R.id.img_proxy_all).performClick();
        assertSelection(screen, true);

        // The flag is cleared first, so the true read after the back click comes from that click.
        ConnectAdLoader.isAdDisplayed = false;
        screen.findViewById(R.id.btn_back).performClick();
        assertTrue(ConnectAdLoader.isAdDisplayed);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void proxyScreen_savingWhileConnected_showsTheNoticeBeforeLeaving() {
        installApps();
        // Set before the screen opens; in this state saving shows the notice instead of finishing
        // at once.
        Core.state = VpnState.Connected;
        ProxySelectActivity screen = startProxyScreen();
        screen.findViewById(R.id.btn_save).performClick();

        Dialog notice = shownDialogWith(R.id.tv_tips_title);
        assertNotNull(notice);
        assertEquals(app.getString(R.string.notice), ((TextView) notice.findViewById(R.id.tv_tips_title)).getText().toString());
        // The screen stays open until the notice's close button is clicked.
        assertFalse(screen.isFinishing());
        notice.findViewById(R.id.btn_tips_close).performClick();
        assertTrue(screen.isFinishing());
    }

    // ---- helpers

    private MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Serves the default data with the given latest and minimum versions (the app is 1.0.0). */
    private void serveVersion(String latest, String minimum) throws Exception {
        // The default backend data comes from the test resources; only version.latest and
        // version.minimum are changed, and the result is served from a new server on a free port.
        JsonObject data = JsonParser.parseReader(new InputStreamReader(
                getClass().getResourceAsStream("/backend/data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        data.getAsJsonObject("version").addProperty("latest", latest);
        data.getAsJsonObject("version").addProperty("minimum", minimum);
        custom = new BackendServer(0, data.toString()).start();
        custom.pointAppHere();
    }

    private static long versionRequests(BackendServer backend) {
        // Counts by path over everything the server has received, earlier tests included, so
        // callers compare against a count taken beforehand.
        return backend.receivedRequests().stream().filter(r -> r.path.equals("/api/setting/ver")).count();
    }

    private void openDrawer(MainActivity main, DrawerLayout drawer) {
        main.findViewById(R.id.btn_setting).performClick();
        // Returns only once the navigation view reports the drawer fully open.
        animateDrawer(drawer, () -> drawer.isDrawerOpen(main.findViewById(R.id.navigation)));
    }

    /** Robolectric draws no frames: the drawer's slide steps run as each frame's draw would run them. */
    private static void animateDrawer(DrawerLayout drawer, BooleanSupplier done) {
        idleUntil(() -> {
            drawer.computeScroll();
            return done.getAsBoolean();
        });
    }

    private void installApps() {
        install("com.example.alpha", "Alpha", true);
        install("com.example.beta", "Beta", true);
        // The offline package requests no permission, so the proxy list must leave it out.
        install("com.example.offline", "Offline", false);
    }

    private void install(String packageName, String label, boolean internet) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // nonLocalizedLabel sets the label the list shows without needing resources.
        info.applicationInfo.nonLocalizedLabel = label;
        if (internet) {
            // Only requestedPermissions marks a package as using the internet here; without
            // INTERNET the field stays null.
            info.requestedPermissions = new String[]{android.Manifest.permission.INTERNET};
        }
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private ProxySelectActivity startProxyScreen() {
        ProxySelectActivity screen = Robolectric.buildActivity(ProxySelectActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_content);
        // Waits until the last row has a bound view holder, not just a count, so toggleRow can
        // reach any row's view.
        idleUntil(() -> screen.adapter.getItemCount() > 0
                && list.findViewHolderForAdapterPosition(screen.adapter.getItemCount() - 1) != null);
        return screen;
    }

    private void toggleRow(ProxySelectActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recycler_content);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_select).performClick();
        // Every call is expected to untick, so it is used only on rows that start ticked.
        assertFalse(screen.adapter.apps.get(position).selected);
    }

    private static void assertSelection(ProxySelectActivity screen, boolean selected) {
        List<Boolean> states = new ArrayList<>();
        for (ProxyAppsModel.ProxyApp row : screen.adapter.apps) {
            states.add(row.selected);
        }
        // An empty list would pass allMatch with nothing checked; this makes an empty screen fail
        // instead.
        assertFalse(states.isEmpty());
        assertTrue(states + " should all be " + selected, states.stream().allMatch(s -> s == selected));
    }

    private static Dialog shownDialogWith(int viewId) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dismissed dialogs stay in getShownDialogs and are skipped by isShowing; when several
            // match, the last one shown wins.
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                found = dialog;
            }
        }
        return found;
    }

    private void drainStartedActivities() {
        // getNextStartedActivity removes each intent it returns, so the loop ends at null with the
        // queue empty.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the screens started on their own
        }
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void idleUntil(BooleanSupplier condition) {
        // the backend answers on real threads: give them real time as the fake clock goes on
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            idle(100);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Fails the test rather than returning, so callers need no assertion of their own.
        assertTrue("condition not reached in 10 s", condition.getAsBoolean());
    }
}
