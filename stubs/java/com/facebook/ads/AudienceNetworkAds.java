// Stand-in for Facebook Audience Network (com.facebook.ads.AudienceNetworkAds), which is not served here.
// Loads answer with a plain test ad; a test can make them answer with an error instead.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkAds {
    /** The test ad every load answers with. */
    public static final String TEST_HEADLINE = "Test Ad";
    public static final String TEST_BODY = "This is a test ad.";
    public static final String TEST_CALL_TO_ACTION = "Learn More";
    public static final int TEST_ICON_COLOR = Color.rgb(24, 119, 242);

    private static volatile boolean initialized;
    private static volatile String testLoadError;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    /**
     * Test hook: while a message is set, every load answers with that error (no fill) instead of the
     * test ad. Null restores the test ad.
     */
    public static void setTestLoadError(String message) {
        testLoadError = message;
    }

    static Drawable testIcon() {
        return new ColorDrawable(TEST_ICON_COLOR);
    }

    static Drawable testMedia() {
        return new ColorDrawable(Color.rgb(66, 183, 42));
    }

    /** Answers a load on the main thread: the test ad, or the error a test set. */
    static void answerLoad(final Ad ad, final Runnable onLoaded, final AdListener listener) {
        final String error = testLoadError;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    if (listener != null) {
                        listener.onError(ad, new AdError(AdError.NO_FILL_ERROR_CODE, error));
                    }
                } else {
                    onLoaded.run();
                    if (listener != null) {
                        listener.onAdLoaded(ad);
                    }
                }
            }
        });
    }
}
