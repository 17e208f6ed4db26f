// Stand-in for the Google Play Billing client library's ProxyBillingActivity: it would open the
// store's buy screen. No payment can be made here, so it reports BILLING_UNAVAILABLE with no
// purchases to the billing client (f.d.a.a.d) through the PURCHASES_UPDATED broadcast and finishes.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import f.d.a.a.d;
import f.d.a.a.v;

public class ProxyBillingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(d.ACTION_PURCHASES_UPDATED);
        intent.setPackage(getPackageName());
        intent.putExtra("RESPONSE_CODE", v.BILLING_UNAVAILABLE);
        intent.putExtra("DEBUG_MESSAGE", "No payment can be made: the billing stand-in takes no payments.");
        sendBroadcast(intent);
        finish();
    }
}
