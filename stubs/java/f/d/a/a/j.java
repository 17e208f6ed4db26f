// Stand-in for the Google Play Billing client library (com.android.billingclient): SkuDetails
// (product details), as the app's obfuscated build names it.
package f.d.a.a;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class j {
    /** The product's JSON as the store sent it. */
    public final String a;
    private final JSONObject json;

    public j(String originalJson) throws JSONException {
        this.a = originalJson;
        this.json = new JSONObject(originalJson);
        if (TextUtils.isEmpty(a())) {
            throw new IllegalArgumentException("SKU cannot be empty.");
        }
        if (TextUtils.isEmpty(b())) {
            throw new IllegalArgumentException("SkuType cannot be empty.");
        }
    }

    /** Product id (sku). */
    public String a() {
        return json.optString("productId");
    }

    /** Product type: "inapp" or "subs". */
    public String b() {
        return json.optString("type");
    }

    /** Package name the product belongs to, empty when the store leaves it out. */
    public String c() {
        return json.optString("packageName");
    }

    /** Details token that goes with a buy request. */
    public String d() {
        return json.optString("skuDetailsToken");
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof j && TextUtils.equals(a, ((j) o).a);
    }

    @Override
    public int hashCode() {
        return a.hashCode();
    }

    @Override
    public String toString() {
        return "SkuDetails: " + a;
    }
}
