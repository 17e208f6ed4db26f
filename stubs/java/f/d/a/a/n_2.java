// Stand-in for the Google Play Billing client library (com.android.billingclient): the plain
// buy-intent call (one product, no extra parameters), as the app's obfuscated build names it.
package f.d.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class n_2 implements Callable<Bundle> {
    private final d client;
    private final j skuDetails;
    private final String type;

    public n_2(d client, j skuDetails, String type) {
        this.client = client;
        this.skuDetails = skuDetails;
        this.type = type;
    }

    @Override
    public Bundle call() {
        return client.buyIntent(skuDetails.a(), type, null);
    }
}
