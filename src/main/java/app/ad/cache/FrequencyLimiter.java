package app.ad.cache;

import com.tencent.mmkv.MMKV;

/**
 * Counts today's ad shows and clicks, per placement ("show_native_home", "click_native_home", ...) and
 * for all placements ("all_ad_show_times", "all_ad_click_times"). The counts live in mmkv, which
 * SplashActivity clears on the first start of a new day.
 */
public final class FrequencyLimiter {
    public static final String ALL_SHOW_EVENT = "all_ad_show_times";
    public static final String ALL_CLICK_EVENT = "all_ad_click_times";

    public static final FrequencyLimiter instance = new FrequencyLimiter();

    public final MMKV mmkv = MMKV.mmkvWithID("ad_frequency");

    private FrequencyLimiter() {
    }

    public static FrequencyLimiter getInstance() {
        return instance;
    }

    /**
     * The counter that SendEventCoroutine records events with.
     */
    public static FrequencyLimiter tracker() {
        return instance;
    }

    public synchronized void record(String event) {
        mmkv.encode(event, count(event) + 1);
    }

    public synchronized int count(String event) {
        return mmkv.decodeInt(event, 0);
    }

    /**
     * The show event of a placement, as SendEventCoroutine names it; null for a placement it does not
     * count on its own.
     */
    public static String showEvent(String placement) {
        String suffix = eventSuffix(placement);
        return suffix == null ? null : "show_" + suffix;
    }

    public static String clickEvent(String placement) {
        String suffix = eventSuffix(placement);
        return suffix == null ? null : "click_" + suffix;
    }

    private static String eventSuffix(String placement) {
        if (placement == null) {
            return null;
        }
        switch (placement) {
            case "home_back_ad":
                return "main_back";
            case "native_result":
                return "native_result_page";
            case "loading":
                return "ad_loading";
            case "ad_connect":
                return "ad_connect";
            case "native_home":
                return "native_home";
            default:
                return null;
        }
    }

    /**
     * True once today's shows or clicks reached a limit: the placement's own (showLimit, clickLimit) or
     * the one for all placements (allShowLimit, allClickLimit). A limit of 0 or less is no limit.
     */
    public boolean isLimited(String placement, int showLimit, int clickLimit, int allShowLimit, int allClickLimit) {
        String showEvent = showEvent(placement);
        String clickEvent = clickEvent(placement);
        return reached(showEvent, showLimit) || reached(clickEvent, clickLimit)
                || reached(ALL_SHOW_EVENT, allShowLimit) || reached(ALL_CLICK_EVENT, allClickLimit);
    }

    private boolean reached(String event, int limit) {
        return event != null && limit > 0 && count(event) >= limit;
    }
}
