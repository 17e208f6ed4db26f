/*
 * Opens PurchaseActivity and MainActivity under Robolectric and checks what each purchase path
 * leaves in AccountCache, which popup shows and whether a bind request reached the backend. Each
 * screen a test builds is kept in controllers and torn down after the test, and the app is pointed
 * back at the shared backend. waitFor alternates fake main-looper time with real sleep so billing
 * and HTTP threads can answer. The binding test serves its own success answer from a JDK
 * HttpServer rather than the shared backend.
 */
package app.purchase;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.free.vpn.proxy.hotspot.snapvpn.ui.activity.MainActivity;
import com.free.vpn.proxy.hotspot.snapvpn.ui.activity.PurchaseActivity;
import com.free.vpn.proxy.hotspot.snapvpn.ui.view.LoadingDialog;
import com.free.vpn.proxy.hotspot.snapvpn.ui.view.PayExpiredDialog;
import com.free.vpn.proxy.hotspot.snapvpn.ui.view.PaySuccessDialog;
import com.free.vpn.proxy.superspotabc.R;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.BackendTestBase;
import app.ad.AdManager;
import app.ad.account.AccountCache;
import f.d.a.a.d;
import f.d.a.a.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Buying on PurchaseActivity through the billing stand-in (which takes no
 * payment), the view model's own refusals, binding a purchase with the backend, and restoring
 * purchases from Main's drawer.
 */
public class PurchaseTest extends BackendTestBase {
    /**
     * Every controller a test builds, so closeActivities can destroy them all.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void reset() {
        d.clearPurchasesForTest();
        AdManager.clearCache();
    }

    @After
    public void closeActivities() {
        // A destroyed screen closes its billing client, so no later test's purchase reaches it.
        for (ActivityController<?> controller : controllers) {
            // Lifecycle order is kept: pause, then stop, then destroy.
            controller.pause().stop().destroy();
        }
        // Undoes the binding test's property redirect.
        server.pointAppHere();
    }

    @Test
    public void buyingAMonthEndsUnpaidHidesTheLoadingDialogAndLeavesTheAccountFree() throws Exception {
        PurchaseActivity activity = openPurchaseScreen();
        // Registered after the screen opens, so only codes that follow from here on are recorded.
        List<Integer> codes = errorCodes(activity);
        // The loading dialog as the purchase screen shows it while a purchase is on its way.
        activity.onPurchaseDone();
        assertTrue(showing(LoadingDialog.class));

        activity.findViewById(R.id.btn_pay_monthly).performClick();
        waitFor(() -> !codes.isEmpty());

        assertEquals(Collections.singletonList(v.BILLING_UNAVAILABLE), codes);
        // After the failure the loading dialog is gone, no activity was started, the account is
        // still free and no bind request was sent.
        assertFalse(showing(LoadingDialog.class));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(AccountCache.getInstance().isVip());
        assertFalse(bindRequested());
    }

    @Test
    public void anOwnedProductIsRefusedWithMinusOneAndAnUnknownOneWithMinusTwo() throws Exception {
        d.addPurchaseForTest("vip_month");
        PurchaseActivity activity = openPurchaseScreen();
        // Also waits for skus, besides the skuDetails that openPurchaseScreen waits for, so the
        // click below is judged with both loaded.
        waitFor(() -> activity.getViewModel().skus.getValue() != null);
        List<Integer> codes = errorCodes(activity);

        activity.findViewById(R.id.btn_pay_monthly).performClick();
        waitFor(() -> !codes.isEmpty());
        // Called on the view model directly with vip_week, which this test expects to be refused
        // with -2.
        activity.getViewModel().tryPurchase("vip_week");
        waitFor(() -> codes.size() > 1);

        // Codes arrive in call order: -1 for the owned monthly product, then -2 for vip_week.
        assertEquals(Arrays.asList(-1, -2), codes);
        assertFalse(AccountCache.getInstance().isVip());
        assertFalse(bindRequested());
    }

    @Test
    public void aBoughtPurchaseBoundByTheBackendMakesTheAccountVipAndShowsTheSuccessDialog() throws Exception {
        // This test's own backend answer: the binding succeeds (the backend replacement refuses all).
        List<String> bodies = Collections.synchronizedList(new ArrayList<>());
        // The end time, 30 days ahead, is sent back in the answer's et field.
        long end = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30);
        HttpServer binder = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Records each request body and answers with ccc 0, a secret and the end time.
        binder.createContext("/api/buy/p-gp", exchange -> {
            bodies.add(readAll(exchange.getRequestBody()));
            byte[] answer = ("{\"msg\":\"ok\",\"ccc\":0,\"body\":{\"s\":\"test-secret\",\"et\":" + end + "}}")
                    .getBytes(StandardCharsets.UTF_8);
            // The declared length is the exact byte count of the answer.
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        binder.start();
        try {
            // closeActivities' pointAppHere restores the shared backend after this test.
            System.setProperty("api.base.url", "http://127.0.0.1:" + binder.getAddress().getPort() + "/");
            PurchaseActivity activity = openPurchaseScreen();

            // Added only after the screen is open, so the screen picks up the new purchase and
            // binds it.
            d.addPurchaseForTest("vip_year");
            waitFor(() -> showing(PaySuccessDialog.class));

            assertTrue(AccountCache.getInstance().isVip());
            // Exactly one bind request was sent; its body is Base64 of a JSON object whose p_id
            // names the product.
            assertEquals(1, bodies.size());
            JSONObject sent = new JSONObject(new String(Base64.getDecoder().decode(bodies.get(0)), StandardCharsets.UTF_8));
            assertEquals("vip_year", sent.getString("p_id"));
            // The screen stays open behind the success dialog.
            assertFalse(activity.isFinishing());
        } finally {
            binder.stop(0);
        }
    }

    @Test
    public void restoringWithNoPurchaseShowsTheExpiredDialogAndEndsVip() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(controller);
        MainActivity activity = controller.get();
        // Two seconds of fake time let start-up work on the main looper settle before VIP is set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // VIP as a purchase binding leaves it.
        AccountCache.getInstance().setVipSecret("test-secret");
        AccountCache.getInstance().setPremiumEnd(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30));
        // Makes sure the dialog awaited below comes from the restore click.
        assertFalse(showing(PayExpiredDialog.class));

        activity.findViewById(R.id.tv_restore_purchase).performClick();
        waitFor(() -> showing(PayExpiredDialog.class));

        // With no purchase on record, the restore ends VIP and still toasts restore_success.
        assertFalse(AccountCache.getInstance().isVip());
        assertEquals(activity.getString(R.string.restore_success), ShadowToast.getTextOfLatestToast());

        // its button leads to the purchase screen
        shadowOf(activity).clearNextStartedActivities();
        shownDialogView(PayExpiredDialog.class).findViewById(R.id.btn_ok).performClick();
        assertEquals(PurchaseActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private PurchaseActivity openPurchaseScreen() throws InterruptedException {
        ActivityController<PurchaseActivity> controller = Robolectric.buildActivity(PurchaseActivity.class).setup();
        controllers.add(controller);
        PurchaseActivity activity = controller.get();
        // Connected to the store: its products are listed.
        waitFor(() -> activity.getViewModel().skuDetails.getValue() != null);
        return activity;
    }

    /** Every code posted on the screen's error channel from now on. */
    private static List<Integer> errorCodes(PurchaseActivity activity) {
        List<Integer> codes = new ArrayList<>();
        // observeForever needs no lifecycle owner, so codes arrive whatever the screen's state;
        // LiveData calls observers on the main thread, which here runs during looper idling.
        activity.getViewModel().errorEvent.observeForever(codes::add);
        return codes;
    }

    private static boolean showing(Class<? extends View> popup) {
        return shownDialogView(popup) != null;
    }

    private static View shownDialogView(Class<? extends View> popup) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The popup is the first child of each dialog's content view; it matches by class, and
            // only dialogs still showing count.
            View content = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
            if (dialog.isShowing() && popup.isInstance(content)) {
                return content;
            }
        }
        return null;
    }

    private static boolean bindRequested() {
        // Scans every request the shared server has received.
        for (backend.BackendServer.Received request : server.receivedRequests()) {
            if (request.path.equals("/api/buy/p-gp")) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper while the billing and HTTP threads work, up to 10 s. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds, each with 50 ms of looper time and 50 ms of real sleep.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at end of stream, which ends the loop; each chunk is copied as it
        // arrives.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        // The body is decoded as UTF-8 before the test decodes it from Base64.
        return out.toString("UTF-8");
    }
}
