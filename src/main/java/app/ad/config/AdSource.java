package app.ad.config;

import org.json.JSONObject;

/**
 * One place a placement's ad can come from: the network ("admob" or "facebook"), the format
 * ("native" or "interstitial"), the network's unit id, how long a loaded ad may wait in the cache
 * (timeoutMillis) and, for native ads, how it is laid out (adChoices).
 */
public final class AdSource {
    public static final String NETWORK_ADMOB = "admob";
    public static final String NETWORK_FACEBOOK = "facebook";
    public static final String TYPE_NATIVE = "native";
    public static final String TYPE_INTERSTITIAL = "interstitial";

    /** One hour: how long the networks keep a loaded ad valid. */
    public static final long DEFAULT_TIMEOUT_MILLIS = 3600000L;

    public final String network;
    public final String type;
    public final String unitId;
    public final long timeoutMillis;
    public final AdChoicesPlacement adChoices;

    public AdSource(String network, String type, String unitId, long timeoutMillis, AdChoicesPlacement adChoices) {
        this.network = network;
        this.type = type;
        this.unitId = unitId;
        this.timeoutMillis = timeoutMillis;
        this.adChoices = adChoices;
    }

    public boolean isNative() {
        return TYPE_NATIVE.equals(type);
    }

    public boolean isInterstitial() {
        return TYPE_INTERSTITIAL.equals(type);
    }

    /**
     * Reads one entry of a placement's "sources"; a source without its own "ad_choices" takes the
     * placement's.
     */
    public static AdSource fromJson(JSONObject json, AdChoicesPlacement placementChoices) {
        JSONObject choices = json.optJSONObject("ad_choices");
        return new AdSource(json.optString("network"), json.optString("type"), json.optString("id"),
                json.optLong("timeout", DEFAULT_TIMEOUT_MILLIS),
                choices != null ? AdChoicesPlacement.fromJson(choices) : placementChoices);
    }

    @Override
    public String toString() {
        return "AdSource{" + network + " " + type + " " + unitId + "}";
    }
}
