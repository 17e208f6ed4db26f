// Stand-in for Google Mobile Ads: the interstitial ad (com.google.android.gms.ads.InterstitialAd). A load
// answers with the test ad or a test's error; show() shows it in the stand-in AdActivity, which reports opened, impression, click and close to the listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import f.h.b.b.h.a.sn2;

public final class InterstitialAd {
    /** The ad manager; its remote part e is set once an ad has loaded. */
    public final sn2 a = new sn2();
    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean ready;

    public InterstitialAd(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        MobileAds.answerLoad(new Runnable() {
            @Override
            public void run() {
                ready = true;
                a.e = new sn2.Remote() {
                    @Override
                    public boolean y0() {
                        return ready;
                    }

                    @Override
                    public Bundle E() {
                        return new Bundle();
                    }
                };
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }
        }, new MobileAds.ErrorCallback() {
            @Override
            public void onFailed(LoadAdError error) {
                if (listener != null) {
                    listener.onAdFailedToLoad(error);
                }
            }
        });
    }

    /** Shows the loaded ad once; an ad not loaded, or already shown, is not shown. */
    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        int key = AdActivity.register(new AdActivity.Session() {
            @Override
            public String headline() {
                return MobileAds.TEST_HEADLINE;
            }

            @Override
            public String body() {
                return MobileAds.TEST_BODY;
            }

            @Override
            public String callToAction() {
                return MobileAds.TEST_CALL_TO_ACTION;
            }

            @Override
            public Drawable icon() {
                return MobileAds.testIcon();
            }

            @Override
            public void onOpened() {
                if (listener != null) {
                    listener.onAdOpened();
                    listener.onAdImpression();
                }
            }

            @Override
            public void onClicked() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onClosed() {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
        Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra(AdActivity.EXTRA_SESSION, key);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
