// Stand-in for the Google Play Billing client library (com.android.billingclient): the billing
// client (BillingClientImpl), as the app's obfuscated build names it, together with the store it
// talks to. There is no Play Store here, so this class plays the store for the one device: its
// catalogue lists vip_month, vip_year and vip_month2 (subscriptions) with prices, the account owns
// no purchase, and every buy is answered with BILLING_UNAVAILABLE (nothing is paid). Only a test's
// own call to the test hook addPurchaseForTest adds a purchase.
package f.d.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

// the billing library's logger and bundle reader
import f.h.b.b.h.g.a;

public class d {

    /** Receives the outcome of buys (BillingClient's PurchasesUpdatedListener). */
    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(g result, List<h> purchases);
    }

    /** Receives the outcome of startConnection (BillingClientStateListener). */
    public interface StateListener {
        void onBillingSetupFinished(g result);

        void onBillingServiceDisconnected();
    }

    /** Receives the answer of querySkuDetailsAsync. */
    public interface SkuDetailsListener {
        void onSkuDetailsResponse(g result, List<j> details);
    }

    /** Receives the answer of consumeAsync. */
    public interface ConsumeListener {
        void onConsumeResponse(g result, String purchaseToken);
    }

    /** Answer of queryPurchases: the result and the purchases (null unless the result is OK). */
    public static final class PurchasesResult {
        public final g result;
        public final List<h> purchases;

        PurchasesResult(g result, List<h> purchases) {
            this.result = result;
            this.purchases = purchases;
        }
    }

    /** Broadcast that ProxyBillingActivity sends with the outcome of a buy. */
    public static final String ACTION_PURCHASES_UPDATED = "com.android.vending.billing.PURCHASES_UPDATED";

    private static final int DISCONNECTED = 0;
    private static final int CONNECTING = 1;
    private static final int CONNECTED = 2;
    private static final int CLOSED = 3;

    /** The store's catalogue: id, type, price, price in micros, title, billing period, free trial. */
    private static final String[][] CATALOGUE = {
            {"vip_month", "subs", "$4.99", "4990000", "VIP monthly", "P1M", ""},
            {"vip_year", "subs", "$29.99", "29990000", "VIP yearly", "P1Y", ""},
            {"vip_month2", "subs", "$4.99", "4990000", "VIP monthly with free trial", "P1M", "P3D"},
    };

    /** What the store account owns. Empty: only addPurchaseForTest adds to it. Guarded by d.class. */
    private static final List<h> owned = new ArrayList<>();
    /** Clients that are connected, told about purchases the store reports. Guarded by d.class. */
    private static final Set<d> connected = new HashSet<>();
    private static int orderCount;

    /** Library version sent with a buy. */
    public final String b_3 = "3.0.3";
    /** Application context. */
    public final Context e;
    /** The store supports subscriptions. */
    public boolean i;
    /** The store supports subscription updates. */
    public boolean j;
    /** The store takes extra buy parameters. */
    public boolean l;
    /** The store speaks billing API 9. */
    public boolean n;
    /** The store takes several products and offer tokens in one buy. */
    public boolean r;
    /** Pending purchases are enabled. */
    public boolean s;
    /** Account name sent with a buy; none is set. */
    public String u;

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExecutorService executor;
    private BroadcastReceiver receiver;
    private int state = DISCONNECTED;

    public d(Context context, boolean enablePendingPurchases, PurchasesUpdatedListener listener) {
        this.e = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.s = enablePendingPurchases;
        this.listener = listener;
    }

    /** Whether the client is connected to the store (isReady). */
    public boolean a() {
        return state == CONNECTED;
    }

    /** Reports a buy that ended before the store showed anything: the result, with no purchases. */
    public void c(g result) {
        listener.onPurchasesUpdated(result, null);
    }

    /**
     * Runs task on the client's threads. If it is still running after 95% of timeoutMs it is
     * cancelled and onTimeout, when given, runs on the main thread.
     */
    public <T> Future<T> d(Callable<T> task, long timeoutMs, final Runnable onTimeout) {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(4, runnable -> {
                Thread thread = new Thread(runnable, "PlayBillingLibrary");
                thread.setDaemon(true);
                return thread;
            });
        }
        final Future<T> future = executor.submit(task);
        handler.postDelayed(() -> {
            if (!future.isDone() && !future.isCancelled()) {
                future.cancel(true);
                if (onTimeout != null) {
                    onTimeout.run();
                }
            }
        }, (long) (timeoutMs * 0.95));
        return future;
    }

    /** Connects to the store; the answer comes on the main thread. */
    public void startConnection(final StateListener stateListener) {
        if (a()) {
            stateListener.onBillingSetupFinished(v.l);
            return;
        }
        if (state == CONNECTING) {
            stateListener.onBillingSetupFinished(v.result(v.DEVELOPER_ERROR,
                    "Client is already in the process of connecting to billing service."));
            return;
        }
        if (state == CLOSED) {
            stateListener.onBillingSetupFinished(v.result(v.DEVELOPER_ERROR,
                    "Client was already closed and can't be reused. Please create another instance."));
            return;
        }
        state = CONNECTING;
        registerReceiver();
        handler.post(() -> {
            if (state != CONNECTING) {
                return;
            }
            // The store answers with the features it supports: all that a buy can ask for.
            i = true;
            j = true;
            l = true;
            n = true;
            r = true;
            state = CONNECTED;
            synchronized (d.class) {
                connected.add(this);
            }
            stateListener.onBillingSetupFinished(v.l);
        });
    }

    /** Closes the client for good. */
    public void endConnection() {
        state = CLOSED;
        synchronized (d.class) {
            connected.remove(this);
        }
        if (receiver != null) {
            e.unregisterReceiver(receiver);
            receiver = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    /** Looks up the store's products of the type among skus; the answer comes on the main thread. */
    public void querySkuDetailsAsync(final String type, final List<String> skus, final SkuDetailsListener detailsListener) {
        if (!a()) {
            detailsListener.onSkuDetailsResponse(v.m, null);
            return;
        }
        d(() -> {
            final List<j> details = new ArrayList<>();
            for (String[] product : CATALOGUE) {
                if (product[1].equals(type) && skus.contains(product[0])) {
                    details.add(new j(productJson(product)));
                }
            }
            handler.post(() -> detailsListener.onSkuDetailsResponse(v.l, details));
            return null;
        }, 30000L, () -> detailsListener.onSkuDetailsResponse(v.n, null));
    }

    /** The purchases of the type that the store account owns. */
    public PurchasesResult queryPurchases(String type) {
        if (!a()) {
            return new PurchasesResult(v.m, null);
        }
        if ("subs".equals(type) && !i) {
            return new PurchasesResult(v.o, null);
        }
        List<h> list = new ArrayList<>();
        synchronized (d.class) {
            for (h purchase : owned) {
                String[] product = product(purchase.c());
                if (product != null && product[1].equals(type)) {
                    list.add(purchase);
                }
            }
        }
        return new PurchasesResult(v.l, list);
    }

    /**
     * Consumes an owned one-time product; the answer comes on the main thread. The store refuses
     * to consume a subscription, and a token it does not know.
     */
    public void consumeAsync(final String purchaseToken, final ConsumeListener consumeListener) {
        if (!a()) {
            consumeListener.onConsumeResponse(v.m, purchaseToken);
            return;
        }
        d(() -> {
            final g result;
            synchronized (d.class) {
                h purchase = null;
                for (h item : owned) {
                    if (item.b().equals(purchaseToken)) {
                        purchase = item;
                    }
                }
                String[] product = purchase == null ? null : product(purchase.c());
                if (purchase == null || product == null) {
                    result = v.result(v.ITEM_NOT_OWNED, "Item not owned.");
                } else if (!"inapp".equals(product[1])) {
                    result = v.result(v.DEVELOPER_ERROR, "Only one-time products can be consumed.");
                } else {
                    owned.remove(purchase);
                    result = v.l;
                }
            }
            handler.post(() -> consumeListener.onConsumeResponse(result, purchaseToken));
            return null;
        }, 30000L, () -> consumeListener.onConsumeResponse(v.n, purchaseToken));
    }

    /**
     * The store's answer to a buy request (the buy-intent calls i0, j0 and n_2 ask it): a product it
     * does not list is unavailable, one the account owns is already owned, replacing a product it
     * does not own is refused, and any other buy is refused with BILLING_UNAVAILABLE, since no
     * payment can be made here. It never hands out a buy screen.
     */
    Bundle buyIntent(String sku, String type, String replacedSku) {
        int code;
        String message;
        synchronized (d.class) {
            String[] product = product(sku);
            boolean isOwned = false;
            boolean ownsReplaced = false;
            for (h purchase : owned) {
                isOwned |= purchase.c().equals(sku);
                ownsReplaced |= purchase.c().equals(replacedSku);
            }
            if (product == null || !product[1].equals(type)) {
                code = v.ITEM_UNAVAILABLE;
                message = "The requested product is not available for purchase.";
            } else if (isOwned) {
                code = v.ITEM_ALREADY_OWNED;
                message = "Item is already owned.";
            } else if (replacedSku != null && !ownsReplaced) {
                code = v.ITEM_NOT_OWNED;
                message = "The product to replace is not owned.";
            } else {
                code = v.BILLING_UNAVAILABLE;
                message = "No payment can be made: the billing stand-in takes no payments.";
            }
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", code);
        answer.putString("DEBUG_MESSAGE", message);
        return answer;
    }

    /**
     * Test hook, for tests only (the app never calls it): the store account gets productId as if
     * its buyer had paid, and every connected client hears of the new purchase on the main thread,
     * as after a completed buy. Returns the purchase (not acknowledged).
     */
    public static h addPurchaseForTest(String productId) {
        final h purchase;
        final List<d> clients;
        synchronized (d.class) {
            String[] product = product(productId);
            if (product == null) {
                throw new IllegalArgumentException("Unknown product: " + productId);
            }
            clients = new ArrayList<>(connected);
            orderCount++;
            try {
                JSONObject json = new JSONObject();
                json.put("orderId", String.format(Locale.US, "GPA.0000-0000-0000-%05d", orderCount));
                if (!clients.isEmpty()) {
                    json.put("packageName", clients.get(0).e.getPackageName());
                }
                json.put("productId", productId);
                json.put("purchaseTime", System.currentTimeMillis());
                json.put("purchaseState", 0);
                json.put("purchaseToken", UUID.randomUUID().toString());
                json.put("autoRenewing", "subs".equals(product[1]));
                json.put("acknowledged", false);
                purchase = new h(json.toString(), "");
            } catch (JSONException ex) {
                throw new IllegalStateException(ex);
            }
            owned.add(purchase);
        }
        final List<h> purchases = new ArrayList<>();
        purchases.add(purchase);
        for (final d client : clients) {
            client.handler.post(() -> {
                if (client.a()) {
                    client.listener.onPurchasesUpdated(v.l, purchases);
                }
            });
        }
        return purchase;
    }

    /** Test hook, for tests only: the store account owns nothing again, and the clients that
     *  earlier tests left connected are told of no later purchase. */
    public static void clearPurchasesForTest() {
        synchronized (d.class) {
            owned.clear();
            connected.clear();
        }
    }

    private static String[] product(String sku) {
        for (String[] product : CATALOGUE) {
            if (product[0].equals(sku)) {
                return product;
            }
        }
        return null;
    }

    private static String productJson(String[] product) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("productId", product[0]);
        json.put("type", product[1]);
        json.put("price", product[2]);
        json.put("price_amount_micros", Long.parseLong(product[3]));
        json.put("price_currency_code", "USD");
        json.put("title", product[4]);
        json.put("description", product[4]);
        json.put("subscriptionPeriod", product[5]);
        if (!product[6].isEmpty()) {
            json.put("freeTrialPeriod", product[6]);
        }
        json.put("skuDetailsToken", "details-" + product[0]);
        return json.toString();
    }

    /** Listens for the outcome of a buy that ProxyBillingActivity reports. It carries no purchase:
     *  the store reports what the account owns itself (addPurchaseForTest). */
    private void registerReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle extras = intent.getExtras();
                g.Builder builder = g.a();
                builder.a = a.a(extras, "BillingBroadcastManager");
                builder.b = a.f(extras, "BillingBroadcastManager");
                listener.onPurchasesUpdated(builder.a(), null);
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_PURCHASES_UPDATED);
        if (Build.VERSION.SDK_INT >= 33) {
            e.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            e.registerReceiver(receiver, filter);
        }
    }
}
