package app.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.free.vpn.proxy.hotspot.snapvpn.ad.AdActivity;
import com.free.vpn.proxy.hotspot.snapvpn.base.App;
import com.free.vpn.proxy.hotspot.snapvpn.ui.activity.ConnResultActivity;
import com.free.vpn.proxy.hotspot.snapvpn.ui.activity.MainActivity;
import com.free.vpn.proxy.hotspot.snapvpn.ui.activity.SplashActivity;
import com.free.vpn.proxy.superspotabc.R;
import com.github.shadowsocks.bg.VpnService;
import com.google.android.gms.ads.MobileAds;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.concurrent.Callable;

import app.BackendTestBase;
import app.ad.AdManager;
import app.ad.account.AccountCache;
import app.ad.cache.FrequencyLimiter;
import app.ad.listener.AdListener;
import app.ad.model.AdModel;
import app.adloader.ConnectAdLoader;
import app.adloader.WaitingEndAction;
import app.config.ConfigStore;
import app.http.api.PurchaseApi;
import app.main.presenter.AdminConfigCallback;
import app.main.presenter.MainPresenter;
import app.view.ids.ViewIds;
import base.http.RetrofitClient;
import common.ext.ExtKt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Ads: the home ad on Main with its counts, the VIP and
 * daily-limit rules, the cache timeout on the back ad, the connect ad in AdActivity with the result
 * ad after it, and the splash loading ad.
 */
public class AdsTest extends BackendTestBase {
    private Application app;

    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        AdManager.clearCache();
        MobileAds.setTestLoadError(null);
        ConnectAdLoader.isAdLoaded = false;
        ConnectAdLoader.isAdFailed = false;
        ConnectAdLoader.isAdDisplayed = false;
        ConnectAdLoader.isAdDismissed = false;
    }

    /** The ad config the backend serves reaches Main: the test ad shows, its show and click are
     *  counted, its description (click flag false there) takes no click, and a failed reload on
     *  the next resume hides it again. */
    @Test
    public void homeAdShowsForNonVipIsCountedAndAFailedReloadHidesIt() throws Exception {
        fetchAdConfigFromBackend();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        final View homeAd = main.get().findViewById(ViewIds.layout_home_native_ad);
        waitFor(() -> homeAd.getVisibility() == View.VISIBLE);
        TextView title = homeAd.findViewById(R.id.ad_title);
        assertEquals(MobileAds.TEST_HEADLINE, title.getText().toString());
        assertFalse(homeAd.findViewById(R.id.ad_desc).hasOnClickListeners());
        assertTrue(title.hasOnClickListeners());
        FrameLayout adChoice = homeAd.findViewById(R.id.ad_choice);
        assertEquals(app.getString(R.string.google_ad), ((TextView) adChoice.getChildAt(0)).getText().toString());

        final FrequencyLimiter limiter = FrequencyLimiter.getInstance();
        waitFor(() -> limiter.count("show_native_home") == 1 && limiter.count(FrequencyLimiter.ALL_SHOW_EVENT) == 1);
        title.performClick();
        waitFor(() -> limiter.count("click_native_home") == 1 && limiter.count(FrequencyLimiter.ALL_CLICK_EVENT) == 1);

        MobileAds.setTestLoadError("no fill");
        main.pause().resume();
        waitFor(() -> homeAd.getVisibility() == View.GONE);
    }

    /** VIP users get no ad: none on Main, and AdManager answers any placement with ERROR_VIP. */
    @Test
    public void vipUserGetsNoAds() throws Exception {
        fetchAdConfigFromBackend();
        AccountCache.getInstance().setVipSecret("secret");
        AccountCache.getInstance().setPremiumEnd(System.currentTimeMillis() + 86400000L);
        // Bound just now, as a purchase binding leaves it, so Main's purchase check keeps it.
        AccountCache.getInstance().mmkv.encode(AccountCache.getInstance().bindTimeKey, System.currentTimeMillis());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
        assertEquals(View.GONE, main.findViewById(ViewIds.layout_home_native_ad).getVisibility());

        Recorder recorder = new Recorder();
        new AdManager().loadAd(app, "native_result", recorder, null, false);
        assertEquals(AdManager.ERROR_VIP, recorder.code);
    }

    /** A placement's own daily show limit stops it alone; the limit for all placements stops the rest. */
    @Test
    public void dailyShowLimitsStopThePlacementThenAllPlacements() throws Exception {
        storeAdConfig("{\"show_limit\": 2, \"placements\": {"
                + "\"native_home\": {\"show_limit\": 1, " + source("native", null) + "},"
                + "\"native_result\": {" + source("native", null) + "}}}");
        FrequencyLimiter.tracker().record("show_native_home");
        FrequencyLimiter.tracker().record(FrequencyLimiter.ALL_SHOW_EVENT);
        assertEquals(AdManager.ERROR_LIMITED, load("native_home").code);
        assertNotNull(load("native_result").ad);

        FrequencyLimiter.tracker().record(FrequencyLimiter.ALL_SHOW_EVENT);
        assertEquals(AdManager.ERROR_LIMITED, load("native_result").code);
    }

    /** The back ad is preloaded when the server list opens and shown from the cache on the next
     *  resume of Main, but not once it is older than its source's timeout. */
    @Test
    public void backAdPastItsTimeoutIsNotReused() throws Exception {
        storeAdConfig("{\"placements\": {\"home_back_ad\": {" + source("interstitial", "\"timeout\": 1000") + "}}}");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View serverButton = main.get().findViewById(ViewIds.btn_server);

        serverButton.performClick();
        idle(100);
        backFromServerList(main);
        assertEquals(com.google.android.gms.ads.AdActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        serverButton.performClick();
        idle(100);
        Thread.sleep(1100);
        backFromServerList(main);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** The connect ad (native) opens AdActivity once the connection is ready and the wait for the ad
     *  ends; its close lets the connect finish on the result screen, which shows the result ad. */
    @Test
    public void connectAdOpensAdActivityAndItsCloseFinishesTheConnect() throws Exception {
        storeAdConfig("{\"placements\": {\"ad_connect\": {\"ad_choices\": {\"skip\": true, \"skip_seconds\": 1}, "
                + source("native", null) + "}, \"native_result\": {" + source("native", null) + "}}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainPresenter presenter = (MainPresenter) main.presenter;
        ConnectAdLoader loader = presenter.adManager;
        loader.reset();
        ConnectAdLoader.loadConnectFullscreenAd(loader);
        idle(100);
        assertTrue(ConnectAdLoader.hasLoadedAd(loader));
        shadowOf(app).clearNextStartedActivities();

        // The connection is ready (as ConnectAfterCheckAction reports it), then the wait for the ad ends.
        MainPresenter.connectWithDefaults(presenter, true, false, 2);
        new WaitingEndAction(loader).invoke();
        Intent adIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), adIntent.getComponent().getClassName());
        assertEquals(VpnService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        ActivityController<AdActivity> ad = Robolectric.buildActivity(AdActivity.class, adIntent).setup();
        assertEquals(MobileAds.TEST_HEADLINE, ((TextView) ad.get().findViewById(R.id.ad_title)).getText().toString());
        idle(100);
        assertNull(shadowOf(app).getNextStartedActivity());
        idle(1000);
        assertTrue(ad.get().isFinishing());
        ad.pause().stop().destroy();
        idle(100);
        Intent resultIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(ConnResultActivity.class.getName(), resultIntent.getComponent().getClassName());

        ConnResultActivity result = Robolectric.buildActivity(ConnResultActivity.class, resultIntent).setup().get();
        waitFor(() -> showsTestAd(result));
        // both shows are counted before the next test starts, which would otherwise get the counts
        final FrequencyLimiter limiter = FrequencyLimiter.getInstance();
        waitFor(() -> limiter.count("show_ad_connect") == 1 && limiter.count("show_native_result_page") == 1
                && limiter.count(FrequencyLimiter.ALL_SHOW_EVENT) == 2);
    }

    /** The loading ad shows on the splash page; its skip countdown ends the splash and opens Main. */
    @Test
    public void splashShowsTheLoadingAdAndItsSkipCountdownOpensMain() throws Exception {
        fetchAdConfigFromBackend();
        ConfigStore store = ConfigStore.getInstance();
        store.mmkv.encode(store.VERSION_NAME, App.getInstance().getVersionName());
        // frames only as the test's clock moves: the 10 s progress animation outlasts the ad's wait
        ShadowChoreographer.setPaused(true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> showsTestAd(splash));
        assertEquals("3", ((TextView) splash.findViewById(R.id.btn_skip)).getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
        idle(3000);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- helpers ----

    /** As SplashActivity does: ask the backend for the ad config and let AdminConfigCallback store it. */
    @SuppressWarnings("unchecked")
    private static void fetchAdConfigFromBackend() throws Exception {
        final ConfigStore store = ConfigStore.getInstance();
        RetrofitClient.create(PurchaseApi.class).getAdsInfo(store.getCountry())
                .compose(ExtKt.applySchedulers())
                .subscribe(new AdminConfigCallback(false));
        waitFor(() -> !store.mmkv.decodeString(store.adConfigKey, "").isEmpty());
    }

    private static void storeAdConfig(String json) {
        ConfigStore store = ConfigStore.getInstance();
        store.mmkv.encode(store.adConfigKey, json);
    }

    private static boolean showsTestAd(Activity activity) {
        TextView title = activity.findViewById(R.id.ad_title);
        return title != null && MobileAds.TEST_HEADLINE.equals(title.getText().toString());
    }

    private static String source(String type, String extra) {
        return "\"sources\": [{\"network\": \"admob\", \"type\": \"" + type + "\", \"id\": \"test-unit\""
                + (extra != null ? ", " + extra : "") + "}]";
    }

    /** ServerListActivity's back sets the flag; Main resumes. */
    private void backFromServerList(ActivityController<MainActivity> main) {
        shadowOf(app).clearNextStartedActivities();
        ConnectAdLoader.isAdDisplayed = true;
        main.pause().resume();
        idle(100);
    }

    private Recorder load(String placement) {
        Recorder recorder = new Recorder();
        new AdManager().loadAd(app, placement, recorder, null, false);
        idle(100);
        return recorder;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // The fake clock goes on no faster than the real one: the splash waits in real time.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            idle(50);
            Thread.sleep(50);
        }
        assertTrue("condition not met within 10 s", condition.call());
    }

    private static final class Recorder extends AdListener {
        AdModel ad;
        int code;

        @Override
        public void onAdLoaded(AdModel ad) {
            this.ad = ad;
        }

        @Override
        public void onAdError(String error, int code) {
            this.code = code;
        }
    }
}
