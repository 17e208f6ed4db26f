// Stand-in for the Google Play Billing client library (com.android.billingclient): Purchase, as the
// app's obfuscated build names it. It reads the purchase JSON that the store stand-in (d) writes.
package f.d.a.a;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class h {
    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public h(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
    }

    /** Order id. */
    public String a() {
        return json.optString("orderId");
    }

    /** Purchase token. */
    public String b() {
        return json.optString("token", json.optString("purchaseToken"));
    }

    /** Product id (sku). */
    public String c() {
        return json.optString("productId");
    }

    /** Whether the purchase was acknowledged. */
    public boolean d() {
        return json.optBoolean("acknowledged", true);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof h && TextUtils.equals(originalJson, ((h) o).originalJson)
                && TextUtils.equals(signature, ((h) o).signature);
    }

    @Override
    public int hashCode() {
        return originalJson.hashCode();
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }
}
