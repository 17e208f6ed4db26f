// Stand-in for the Google Play Billing client library (com.android.billingclient): the buy-intent
// call for a subscription update (it replaces params.c), as the app's obfuscated build names it.
package f.d.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class i0 implements Callable<Bundle> {
    private final d client;
    private final f params;
    private final j skuDetails;

    public i0(d client, f params, j skuDetails) {
        this.client = client;
        this.params = params;
        this.skuDetails = skuDetails;
    }

    @Override
    public Bundle call() {
        return client.buyIntent(skuDetails.a(), "subs", params.c);
    }
}
