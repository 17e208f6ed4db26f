// Stand-in for Google Mobile Ads (com.google.android.gms.ads.MobileAds, play-services-ads), which is not
// served here. Loads answer with a plain test ad; a test can make them answer with an error instead.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

public class MobileAds {
    /** The test ad every load answers with. */
    public static final String TEST_HEADLINE = "Test Ad";
    public static final String TEST_BODY = "This is a test ad.";
    public static final String TEST_CALL_TO_ACTION = "Install";
    public static final int TEST_ICON_COLOR = Color.rgb(66, 133, 244);

    /** Error code of a load that a test made fail (the SDK's "no fill"). */
    public static final int ERROR_CODE_NO_FILL = 3;

    private static volatile boolean initialized;
    private static volatile String testLoadError;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Test hook: while a message is set, every load answers with that error instead of the test ad.
     * Null restores the test ad.
     */
    public static void setTestLoadError(String message) {
        testLoadError = message;
    }

    public static Drawable testIcon() {
        return new ColorDrawable(TEST_ICON_COLOR);
    }

    public static Drawable testMedia() {
        return new ColorDrawable(Color.rgb(52, 168, 83));
    }

    /** Answers a load on the main thread, as the SDK does: the test ad, or the error a test set. */
    public static void answerLoad(final Runnable onLoaded, final ErrorCallback onFailed) {
        final String error = testLoadError;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    onFailed.onFailed(new LoadAdError(ERROR_CODE_NO_FILL, error, "com.google.android.gms.ads"));
                } else {
                    onLoaded.run();
                }
            }
        });
    }

    public interface ErrorCallback {
        void onFailed(LoadAdError error);
    }
}
