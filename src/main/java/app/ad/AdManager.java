package app.ad;

import android.content.Context;
import android.text.TextUtils;

import app.ad.account.AccountCache;
import app.ad.cache.FrequencyLimiter;
import app.ad.config.AdChoicesPlacement;
import app.ad.config.AdSource;
import app.ad.listener.AdListener;
import app.ad.listener.FacebookNativeErrorLambda;
import app.ad.listener.InterstitialLoadLambda;
import app.ad.listener.InterstitialLoadedLambda;
import app.ad.listener.LoadErrorLambda;
import app.ad.listener.LoadFailedLambda;
import app.ad.listener.NativeAdLoadListener;
import app.ad.listener.NativeLoadedLambda;
import app.ad.listener.FacebookInterstitialErrorLambda;
import app.ad.model.AdModel;
import app.ad.model.AdmobInterstitialAd;
import app.ad.model.AdmobNativeAd;
import app.ad.model.FacebookInterstitialAd;
import app.ad.model.FacebookNativeAd;
import app.config.ConfigStore;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Loads the ad of a placement from the ad config that AdminConfigCallback stored (body.info[0] of the
 * ad config answer, under ConfigStore.adConfigKey):
 * <pre>
 * {"show_limit": 30, "click_limit": 5,                       (today, all placements; 0 = none)
 *  "placements": {
 *    "native_home": {"show_limit": 10, "click_limit": 2,    (today, this placement; 0 = none)
 *      "ad_choices": {"action": true, "icon": true, "title": true, "desc": false, "media": true,
 *                     "top_rate": 0.5, "skip": true, "skip_seconds": 3},
 *      "sources": [{"network": "admob", "type": "native", "id": "unit id", "timeout": 3600000},
 *                  {"network": "facebook", "type": "interstitial", "id": "placement id"}]}}}
 * </pre>
 * The sources are tried in order until one gives an ad. A loaded ad goes to the caller's listener, or
 * into the placement's cache when nobody waits for it (preload); a cached ad is handed out once, and
 * only while it is younger than its source's timeout. VIP users get no ads, and a placement that
 * reached today's show or click limit gets none either. Every miss reaches the caller's listener as
 * onAdError with one of the ERROR_ codes.
 */
public final class AdManager {
    /** Every source of the placement failed to load. */
    public static final int ERROR_LOAD_FAILED = 8193;
    /** The ad config names no source for the placement. */
    public static final int ERROR_NO_SOURCE = 8194;
    /** Today's show or click limit is reached. */
    public static final int ERROR_LIMITED = 8195;
    /** The user is VIP: no ads. */
    public static final int ERROR_VIP = 8196;
    /** Only a cached ad was asked for, and there is none. */
    public static final int ERROR_NOT_CACHED = 8197;
    /** A newer request for the same placement took the ad this one waited for. */
    public static final int ERROR_SUPERSEDED = 8198;

    private static final Map<String, AdModel> cache = new HashMap<>();
    /** Placements with a load under way, and the listeners waiting for it (oldest first). */
    private static final Map<String, List<AdListener>> pending = new HashMap<>();

    /**
     * Loads the ad of placement for listener: from the cache when a fresh one is there, otherwise from
     * sources (null: the configured ones). With cacheOnly nothing is loaded: no cached ad is an error.
     */
    public void loadAd(Context context, String placement, AdListener listener, List<AdSource> sources, boolean cacheOnly) {
        if (AccountCache.getInstance().isVip()) {
            fail(listener, "no ads for VIP users", ERROR_VIP);
            return;
        }
        PlacementConfig config = PlacementConfig.read(placement);
        if (config.isLimited()) {
            fail(listener, "daily limit reached for " + placement, ERROR_LIMITED);
            return;
        }
        AdModel cached = takeCachedAd(placement);
        if (cached != null) {
            deliver(cached, listener);
            return;
        }
        if (cacheOnly) {
            fail(listener, "no cached ad for " + placement, ERROR_NOT_CACHED);
            return;
        }
        synchronized (pending) {
            List<AdListener> waiting = pending.get(placement);
            if (waiting != null) {
                // A load for this placement is under way (a preload, say): wait for its ad.
                if (listener != null) {
                    waiting.add(listener);
                }
                return;
            }
        }
        List<AdSource> list = sources != null ? sources : config.sources;
        if (list.isEmpty()) {
            fail(listener, "no ad source for " + placement, ERROR_NO_SOURCE);
            return;
        }
        List<AdListener> waiting = new ArrayList<>();
        if (listener != null) {
            waiting.add(listener);
        }
        synchronized (pending) {
            pending.put(placement, waiting);
        }
        loadFrom(context.getApplicationContext() != null ? context.getApplicationContext() : context, placement, list, 0);
    }

    /**
     * The static form of loadAd. Bit 8 of defaults resets sources to null and bit 16 resets cacheOnly
     * to false, so 24 loads the configured sources, cache first.
     */
    public static void loadAd(AdManager manager, Context context, String placement, AdListener listener,
                              List<AdSource> sources, boolean cacheOnly, int defaults) {
        if ((defaults & 8) != 0) {
            sources = null;
        }
        if ((defaults & 16) != 0) {
            cacheOnly = false;
        }
        manager.loadAd(context, placement, listener, sources, cacheOnly);
    }

    /**
     * Loads the placement's ad into the cache, unless the user is VIP, a fresh ad is already cached, a
     * load is under way or today's limit is reached.
     */
    public void preload(Context context, String placement) {
        if (AccountCache.getInstance().isVip()) {
            return;
        }
        synchronized (cache) {
            AdModel cached = cache.get(placement);
            if (cached != null && !cached.isExpired()) {
                return;
            }
        }
        synchronized (pending) {
            if (pending.containsKey(placement)) {
                return;
            }
        }
        PlacementConfig config = PlacementConfig.read(placement);
        if (config.isLimited() || config.sources.isEmpty()) {
            return;
        }
        synchronized (pending) {
            pending.put(placement, new ArrayList<AdListener>());
        }
        loadFrom(context.getApplicationContext() != null ? context.getApplicationContext() : context, placement, config.sources, 0);
    }

    /**
     * Keeps ad for the next request of placement, in place of any ad cached there before. The ad's
     * event callbacks are cleared until it is handed out again.
     */
    public static void cacheAd(AdModel ad, String placement) {
        if (ad == null) {
            return;
        }
        ad.onShow = null;
        ad.onClick = null;
        ad.onDismiss = null;
        AdModel old;
        synchronized (cache) {
            old = cache.put(placement, ad);
        }
        if (old != null && old != ad) {
            old.destroy();
        }
    }

    /**
     * Drops every cached ad and forgets loads under way.
     */
    public static void clearCache() {
        List<AdModel> ads;
        synchronized (cache) {
            ads = new ArrayList<>(cache.values());
            cache.clear();
        }
        synchronized (pending) {
            pending.clear();
        }
        for (AdModel ad : ads) {
            ad.destroy();
        }
    }

    // Takes the cached ad of placement out of the cache; an expired one is destroyed instead.
    private static AdModel takeCachedAd(String placement) {
        AdModel ad;
        synchronized (cache) {
            ad = cache.remove(placement);
        }
        if (ad != null && ad.isExpired()) {
            ad.destroy();
            return null;
        }
        return ad;
    }

    private static void fail(AdListener listener, String error, int code) {
        if (listener != null) {
            listener.onAdError(error, code);
        }
    }

    // Hands ad to listener, whose onAdShown/onAdClicked/onAdClosed now follow the ad's events.
    private static void deliver(AdModel ad, AdListener listener) {
        if (listener == null) {
            cacheAd(ad, ad.placement);
            return;
        }
        ad.onShow = new ListenerEvent(listener, ListenerEvent.SHOWN);
        ad.onClick = new ListenerEvent(listener, ListenerEvent.CLICKED);
        ad.onDismiss = new ListenerEvent(listener, ListenerEvent.CLOSED);
        listener.onAdLoaded(ad);
    }

    // Tries sources[index] and, when it gives no ad, the next one.
    private void loadFrom(final Context context, final String placement, final List<AdSource> sources, final int index) {
        if (index >= sources.size()) {
            finish(placement, null);
            return;
        }
        Function1<AdModel, Unit> done = new Function1<AdModel, Unit>() {
            private boolean answered;

            @Override
            public Unit invoke(AdModel ad) {
                // A holder keeps its error lambda, so a later SDK error must not start a second answer.
                if (!answered) {
                    answered = true;
                    if (ad != null) {
                        ad.onLoaded = null;
                        ad.onError = null;
                        finish(placement, ad);
                    } else {
                        loadFrom(context, placement, sources, index + 1);
                    }
                }
                return Unit.INSTANCE;
            }
        };
        loadSource(context, placement, sources.get(index), done);
    }

    // Builds the holder of source and starts its load; done gets the holder, or null on failure.
    private static void loadSource(Context context, String placement, AdSource source, Function1<AdModel, Unit> done) {
        if (TextUtils.isEmpty(source.unitId)) {
            done.invoke(null);
        } else if (source.isNative() && AdSource.NETWORK_ADMOB.equals(source.network)) {
            AdmobNativeAd holder = new AdmobNativeAd(placement);
            holder.onError = new LoadFailedLambda(done);
            new AdLoader.Builder(context, source.unitId)
                    .forUnifiedNativeAd(new NativeAdLoadListener(holder, source, done))
                    .withAdListener(holder.listener)
                    .build()
                    .loadAd(new AdRequest.Builder().build());
        } else if (source.isNative() && AdSource.NETWORK_FACEBOOK.equals(source.network)) {
            FacebookNativeAd holder = new FacebookNativeAd(placement);
            NativeAd nativeAd = new NativeAd(context, source.unitId);
            holder.onLoaded = new NativeLoadedLambda(holder, nativeAd, source, done);
            holder.onError = new FacebookNativeErrorLambda(done);
            nativeAd.setAdListener(holder.listener);
            nativeAd.loadAd();
        } else if (source.isInterstitial() && AdSource.NETWORK_ADMOB.equals(source.network)) {
            AdmobInterstitialAd holder = new AdmobInterstitialAd(placement);
            com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
            interstitialAd.setAdUnitId(source.unitId);
            interstitialAd.setAdListener(holder.listener);
            holder.onLoaded = new InterstitialLoadLambda(holder, interstitialAd, source, done);
            holder.onError = new LoadErrorLambda(done);
            interstitialAd.loadAd(new AdRequest.Builder().build());
        } else if (source.isInterstitial() && AdSource.NETWORK_FACEBOOK.equals(source.network)) {
            FacebookInterstitialAd holder = new FacebookInterstitialAd(placement);
            InterstitialAd interstitialAd = new InterstitialAd(context, source.unitId);
            holder.onLoaded = new InterstitialLoadedLambda(holder, interstitialAd, source, done);
            holder.onError = new FacebookInterstitialErrorLambda(done);
            interstitialAd.setAdListener(holder.listener);
            interstitialAd.loadAd();
        } else {
            // A network or format this app cannot load.
            done.invoke(null);
        }
    }

    // Ends the load of placement: the newest waiting listener gets the ad (or the cache, when nobody
    // waits); with no ad every waiting listener hears of the failure.
    private static void finish(String placement, AdModel ad) {
        List<AdListener> waiting;
        synchronized (pending) {
            waiting = pending.remove(placement);
        }
        if (waiting == null) {
            waiting = Collections.emptyList();
        }
        if (ad == null) {
            for (AdListener listener : waiting) {
                fail(listener, "no ad loaded for " + placement, ERROR_LOAD_FAILED);
            }
            return;
        }
        if (waiting.isEmpty()) {
            cacheAd(ad, placement);
            return;
        }
        for (int i = 0; i < waiting.size() - 1; i++) {
            fail(waiting.get(i), "a newer request took the ad of " + placement, ERROR_SUPERSEDED);
        }
        deliver(ad, waiting.get(waiting.size() - 1));
    }

    /**
     * One ad event passed on to a listener.
     */
    static final class ListenerEvent implements Function0<Unit> {
        static final int SHOWN = 0;
        static final int CLICKED = 1;
        static final int CLOSED = 2;

        private final AdListener listener;
        private final int event;

        ListenerEvent(AdListener listener, int event) {
            this.listener = listener;
            this.event = event;
        }

        @Override
        public Unit invoke() {
            if (event == SHOWN) {
                listener.onAdShown();
            } else if (event == CLICKED) {
                listener.onAdClicked();
            } else {
                listener.onAdClosed();
            }
            return Unit.INSTANCE;
        }
    }

    /**
     * The part of the stored ad config that one placement uses.
     */
    static final class PlacementConfig {
        final String placement;
        final List<AdSource> sources = new ArrayList<>();
        int showLimit;
        int clickLimit;
        int allShowLimit;
        int allClickLimit;

        PlacementConfig(String placement) {
            this.placement = placement;
        }

        boolean isLimited() {
            return FrequencyLimiter.getInstance().isLimited(placement, showLimit, clickLimit, allShowLimit, allClickLimit);
        }

        // An empty, unreadable or missing config gives a placement with no sources and no limits.
        static PlacementConfig read(String placement) {
            PlacementConfig config = new PlacementConfig(placement);
            ConfigStore store = ConfigStore.getInstance();
            String text = store.mmkv.decodeString(store.adConfigKey, "");
            if (TextUtils.isEmpty(text)) {
                return config;
            }
            try {
                JSONObject root = new JSONObject(text);
                config.allShowLimit = root.optInt("show_limit", 0);
                config.allClickLimit = root.optInt("click_limit", 0);
                JSONObject placements = root.optJSONObject("placements");
                JSONObject json = placements != null ? placements.optJSONObject(placement) : null;
                if (json == null) {
                    return config;
                }
                config.showLimit = json.optInt("show_limit", 0);
                config.clickLimit = json.optInt("click_limit", 0);
                JSONObject choices = json.optJSONObject("ad_choices");
                AdChoicesPlacement adChoices = choices != null ? AdChoicesPlacement.fromJson(choices) : null;
                JSONArray sources = json.optJSONArray("sources");
                if (sources != null) {
                    for (int i = 0; i < sources.length(); i++) {
                        JSONObject source = sources.optJSONObject(i);
                        if (source != null) {
                            config.sources.add(AdSource.fromJson(source, adChoices));
                        }
                    }
                }
            } catch (JSONException e) {
                config.sources.clear();
            }
            return config;
        }
    }
}
