// Stand-in for the Google Play Billing client library (com.android.billingclient): the buy-intent
// call with extra parameters (billing API 6 and later), as the app's obfuscated build names it.
package f.d.a.a;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class j0 implements Callable<Bundle> {
    private final d client;
    private final j skuDetails;
    private final String type;
    private final Bundle extras;

    public j0(d client, int apiVersion, j skuDetails, String type, f params, Bundle extras) {
        this.client = client;
        this.skuDetails = skuDetails;
        this.type = type;
        this.extras = extras;
    }

    @Override
    public Bundle call() {
        ArrayList<String> replaced = extras.getStringArrayList("skusToReplace");
        return client.buyIntent(skuDetails.a(), type, replaced == null || replaced.isEmpty() ? null : replaced.get(0));
    }
}
