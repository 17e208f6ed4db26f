// Stand-in for the Google Play Billing client library's ProxyBillingActivity: it opens the store's
// buy screen (the BUY_INTENT it is started with) and reports the outcome to the billing client
// (f.d.a.a.d) through the PURCHASES_UPDATED broadcast. The store stand-in never hands out a buy
// screen, so in this build it is only reached with a BUY_INTENT made elsewhere.
package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import f.d.a.a.d;
import f.d.a.a.v;

public class ProxyBillingActivity extends Activity {
    private static final int REQUEST_CODE_LAUNCH_ACTIVITY = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The buy screen is already open; its result comes to onActivityResult.
            return;
        }
        PendingIntent buyIntent = getIntent().getParcelableExtra("BUY_INTENT");
        if (buyIntent == null) {
            report(answer(v.DEVELOPER_ERROR, "No buy screen to open."));
            finish();
            return;
        }
        try {
            startIntentSenderForResult(buyIntent.getIntentSender(), REQUEST_CODE_LAUNCH_ACTIVITY, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException ex) {
            report(answer(v.ERROR, "Got exception when opening the buy screen: " + ex));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LAUNCH_ACTIVITY) {
            Bundle extras = data == null ? null : data.getExtras();
            if (extras == null) {
                extras = answer(resultCode == RESULT_CANCELED ? v.USER_CANCELED : v.ERROR, "The buy screen returned no answer.");
            }
            report(extras);
        }
        finish();
    }

    private static Bundle answer(int code, String message) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", code);
        answer.putString("DEBUG_MESSAGE", message);
        return answer;
    }

    /** Sends the outcome (response code, message, purchases) to the billing client. */
    private void report(Bundle answer) {
        Intent intent = new Intent(d.ACTION_PURCHASES_UPDATED);
        intent.setPackage(getPackageName());
        intent.putExtras(answer);
        sendBroadcast(intent);
    }
}
