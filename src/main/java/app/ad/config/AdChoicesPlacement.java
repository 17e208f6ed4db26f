package app.ad.config;

import org.json.JSONObject;

/**
 * How a native ad of a placement is laid out and closed: which of its parts take clicks, how often it
 * goes to the top of the start page (topRate, 0..1), and its skip countdown. With skipEnabled and
 * skipSeconds above 0 the screen leaves by itself when the countdown ends; otherwise the user taps the
 * skip button once it shows "×".
 */
public final class AdChoicesPlacement {
    public boolean actionClickable = true;
    public boolean iconClickable = true;
    public boolean titleClickable = true;
    public boolean descClickable = true;
    public boolean mediaClickable = true;
    public float topRate;
    public boolean skipEnabled;
    public int skipSeconds = 3;

    /**
     * Reads the "ad_choices" object of the ad config; a missing key keeps its default.
     */
    public static AdChoicesPlacement fromJson(JSONObject json) {
        AdChoicesPlacement placement = new AdChoicesPlacement();
        placement.actionClickable = json.optBoolean("action", placement.actionClickable);
        placement.iconClickable = json.optBoolean("icon", placement.iconClickable);
        placement.titleClickable = json.optBoolean("title", placement.titleClickable);
        placement.descClickable = json.optBoolean("desc", placement.descClickable);
        placement.mediaClickable = json.optBoolean("media", placement.mediaClickable);
        placement.topRate = (float) json.optDouble("top_rate", placement.topRate);
        placement.skipEnabled = json.optBoolean("skip", placement.skipEnabled);
        placement.skipSeconds = json.optInt("skip_seconds", placement.skipSeconds);
        return placement;
    }
}
