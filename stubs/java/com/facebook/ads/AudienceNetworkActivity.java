// Stand-in for Facebook Audience Network (com.facebook.ads.AudienceNetworkActivity): the screen an
// interstitial is shown in. It reports the display, a tap on the call to action as a click, and the
// dismiss when it goes away.
package com.facebook.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class AudienceNetworkActivity extends Activity {
    static final String EXTRA_AD = "com.facebook.ads.interstitial";

    private static final Map<Integer, InterstitialAd> SHOWING = new HashMap<>();
    private static int nextKey = 1;

    private InterstitialAd ad;
    private boolean dismissed;

    static synchronized int register(InterstitialAd ad) {
        int key = nextKey++;
        SHOWING.put(key, ad);
        return key;
    }

    private static synchronized InterstitialAd take(int key) {
        return SHOWING.remove(key);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = take(getIntent().getIntExtra(EXTRA_AD, 0));
        if (ad == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        Button close = new Button(this);
        close.setText("\u00D7");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(close);
        ImageView icon = new ImageView(this);
        icon.setImageDrawable(AudienceNetworkAds.testIcon());
        root.addView(icon, new LinearLayout.LayoutParams(120, 120));
        TextView headline = new TextView(this);
        headline.setText(AudienceNetworkAds.TEST_HEADLINE);
        root.addView(headline);
        TextView body = new TextView(this);
        body.setText(AudienceNetworkAds.TEST_BODY);
        root.addView(body);
        Button action = new Button(this);
        action.setText(AudienceNetworkAds.TEST_CALL_TO_ACTION);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterstitialAdListener listener = ad.listener();
                if (listener != null) {
                    listener.onAdClicked(ad);
                }
            }
        });
        root.addView(action);
        setContentView(root);
        InterstitialAdListener listener = ad.listener();
        if (listener != null) {
            listener.onInterstitialDisplayed(ad);
            listener.onLoggingImpression(ad);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad != null && !dismissed) {
            dismissed = true;
            InterstitialAdListener listener = ad.listener();
            if (listener != null) {
                listener.onInterstitialDismissed(ad);
            }
        }
    }
}
