// Stand-in for Google Mobile Ads: the interstitial ad (com.google.android.gms.ads.InterstitialAd,
// obfuscated f.h.b.b.a.l_2). A load answers with the test ad or a test's error; e() shows it in the
// stand-in AdActivity, which reports opened, impression, click and close to the listener.
package f.h.b.b.a;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import f.h.b.b.h.a.sn2;

public final class l_2 {
    /** The ad manager; its remote part e is set once an ad has loaded. */
    public final sn2 a = new sn2();
    private final Context context;
    private String adUnitId;
    private c listener;
    private boolean ready;

    public l_2(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(c listener) {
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
                    listener.g();
                }
            }
        }, new MobileAds.ErrorCallback() {
            @Override
            public void onFailed(m_2 error) {
                if (listener != null) {
                    listener.d(error);
                }
            }
        });
    }

    /** Shows the loaded ad once; an ad not loaded, or already shown, is not shown. */
    public void e() {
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
                    listener.h();
                    listener.e();
                }
            }

            @Override
            public void onClicked() {
                if (listener != null) {
                    listener.q();
                }
            }

            @Override
            public void onClosed() {
                if (listener != null) {
                    listener.b();
                }
            }
        });
        Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra(AdActivity.EXTRA_SESSION, key);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
