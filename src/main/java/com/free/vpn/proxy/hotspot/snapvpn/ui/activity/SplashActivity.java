/*
 * Runs the launch screen. On a cold start it resets the daily ad frequency data when the date
 * changes, requests the ad configuration, and clears cached ad and server data after an app
 * update. It then plays a Lottie progress animation that lasts 3 seconds for VIP users and 10
 * seconds for others. At the same time it requests the "loading" ad through SplashAdListener and
 * preloads "native_home". navigateNext leaves at most once: to MainActivity, or, when opened on a
 * return from the background, simply by finishing. showNativeAd inflates one of two placements and
 * wires up the clickable parts of a native ad.
 */
package com.free.vpn.proxy.hotspot.snapvpn.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import com.airbnb.lottie.LottieAnimationView;
import com.free.vpn.proxy.hotspot.snapvpn.ad.base.AdFrameLayout;
import com.free.vpn.proxy.hotspot.snapvpn.base.App;
import com.free.vpn.proxy.superspotabc.R;

import app.view.ids.ViewIds;
import app.ad.AdManager;
import app.ad.account.AccountCache;
import app.ad.cache.FrequencyLimiter;
import app.ad.config.AdChoicesPlacement;
import app.ad.model.NativeAdBase;
import app.config.ConfigStore;
import app.data.DateHelper;
import app.http.api.PurchaseApi;
import app.main.presenter.AdminConfigCallback;
import app.main.presenter.DelayProbeTaskFactory;
import app.ui.coroutine.CancelAwareAnimatorListener;
import app.ui.coroutine.SkipButtonCoroutine;
import app.ui.coroutine.SplashAdListener;
import app.ui.coroutine.SplashInitTask;
import app.ui.base.BasePresenterActivity;
import base.http.RetrofitClient;
import app.ui.mvp.BasePresenter;
import app.ui.mvp.MvpView;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import common.ext.ExtKt;

import kotlin.jvm.internal.Intrinsics;

public final class SplashActivity extends BasePresenterActivity implements MvpView {

    /**
     * Set by navigateNext so that any later call does nothing.
     */
    public boolean navigated;
    /**
     * True when the screen is launched with "is_app_resume". In that case the cold-start work is
     * skipped, navigation only finishes the activity, and back is ignored.
     */
    public boolean resumedFromBackground;
    /**
     * Both flags are set when a native ad view is inflated; adShown is reset to false in onCreate
     * before the ad request.
     */
    public boolean adShown;
    public boolean adLoaded;
    /**
     * Time of the ad request, stored in onCreate.
     */
    public long startTime;
    public ObjectAnimator progressAnimator;
    public HashMap viewCache;

    public static final void navigateNext(SplashActivity activity) {
        if (!activity.navigated) {
            activity.navigated = true;
            if (activity.resumedFromBackground) {
                activity.finish();
            } else {
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
            }
        }
    }

    /**
     * Does nothing when the ad carries no AdChoicesPlacement or the stub inflates to null.
     */
    public static final void showNativeAd(SplashActivity activity, NativeAdBase nativeAd) {
        AdChoicesPlacement config = nativeAd.getAdChoices();
        if (config != null) {
            View adRoot;
            // the ad goes to the top or to the middle of the page, by the configured top rate
            if (new Random().nextInt(101) < config.topRate * 100) {
                adRoot = ((ViewStub) activity.findViewById(ViewIds.start_page_top_ad)).inflate();
            } else {
                adRoot = ((ViewStub) activity.findViewById(ViewIds.start_page_middle_ad)).inflate();
            }
            if (adRoot != null) {
                activity.adShown = true;
                activity.adLoaded = true;
                AdFrameLayout adView = (AdFrameLayout) adRoot.findViewById(R.id.ad_view);
                adView.setAd(nativeAd);
                View iconView = adView.bindImageView(R.id.ad_icon);
                View titleView = adView.bindLabelText(R.id.ad_title);
                View descView = adView.bindTextAsset(R.id.ad_desc);
                View mediaView = adView.bindMediaView(R.id.admob_media_img);
                View actionView = adView.bindAndShow(R.id.ad_action);
                adView.showAdContainer(R.id.ad_choice);
                // Only the parts enabled in the placement react to clicks; with every flag false
                // the list stays empty.
                ArrayList<View> clickableViews = new ArrayList<>();
                if (config.actionClickable) {
                    clickableViews.add(actionView);
                }
                if (config.iconClickable) {
                    clickableViews.add(iconView);
                }
                if (config.titleClickable) {
                    clickableViews.add(titleView);
                }
                if (config.descClickable) {
                    clickableViews.add(descView);
                }
                if (config.mediaClickable) {
                    clickableViews.add(mediaView);
                }
                adView.registerClickableViews(clickableViews);
                Button skipButton = (Button) adView.findViewById(R.id.btn_skip);
                // The skip button's own click listener is removed; SkipButtonCoroutine then runs
                // on the main dispatcher with the button and the placement.
                skipButton.setOnClickListener(null);
                BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> new SkipButtonCoroutine(activity, config, skipButton).run(continuation));
            }
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return new DelayProbeTaskFactory(this);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_start;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A resume launch skips the daily reset, the config request and the version check below.
        resumedFromBackground = getIntent().getBooleanExtra("is_app_resume", false);

        if (!resumedFromBackground) {
            ConfigStore store = ConfigStore.getInstance();
            DateHelper.lazyInstance.getValue();

            String currentDate;
            // From API 24 the date is formatted as year-month-day. Older versions join the
            // Calendar fields without separators and with a zero-based month; only equality with
            // the stored string matters.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                currentDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            } else {
                Calendar calendar = Calendar.getInstance();
                currentDate = String.valueOf(calendar.get(Calendar.YEAR)) +
                        String.valueOf(calendar.get(Calendar.MONTH)) +
                        String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
            }

            String lastStartDate = store.mmkv.decodeString(store.APP_LAST_START_DATE, "");

            // On the very first start nothing is stored, so the date is saved here and the
            // comparison below still differs, which runs the reset once.
            if (TextUtils.isEmpty(lastStartDate)) {
                store.mmkv.encode(store.APP_LAST_START_DATE, currentDate);
            }

            // first start on a new day: reset the ad frequency data and set the daily flags
            if (!Intrinsics.areEqual(currentDate, lastStartDate)) {
                store.mmkv.encode(store.APP_LAST_START_DATE, currentDate);
                FrequencyLimiter frequencyLimiter = FrequencyLimiter.getInstance();
                // clearAll removes every key in the limiter's MMKV store, and trim shrinks its
                // file.
                frequencyLimiter.mmkv.clearAll();
                frequencyLimiter.mmkv.trim();
                store.mmkv.encode(store.DAILY_FIRST_FLAG, true);
                store.mmkv.encode(store.DAILY_SECOND_FLAG, true);
            }

            BasePresenter splashPresenter = this.presenter;
            if (splashPresenter != null) {
                // The ad configuration is requested only when the presenter has a model;
                // AdminConfigCallback handles the response.
                if (splashPresenter.model != null) {
                    PurchaseApi api = RetrofitClient.create(PurchaseApi.class);
                    api.getAdsInfo(ConfigStore.getInstance().getCountry())
                            .compose(ExtKt.applySchedulers())
                            .subscribe(new AdminConfigCallback(false));
                }

                // an app update clears the cached values and stores the new version name
                String savedVersionName = store.mmkv.decodeString(store.VERSION_NAME, "");

                if (!Intrinsics.areEqual(App.getInstance().getVersionName(), savedVersionName)) {
                    // Emptying serverListKey makes ServerListActivity fetch a new list instead of
                    // using its cache. Storing the new version name stops this block from running
                    // again until the next update.
                    store.mmkv.encode(store.adConfigKey, "");
                    store.mmkv.encode(store.serverListKey, "");
                    store.mmkv.encode(store.VERSION_NAME, App.getInstance().getVersionName());
                }
            }
        }

        // VIP users get 3000 ms and others 10000 ms; this value becomes the duration of the
        // progress animation.
        long delayMs = AccountCache.getInstance().isVip() ? 3000L : 10000L;

        SplashInitTask initTask = new SplashInitTask(this);

        // Cancels an animator left from an earlier run before a new one replaces it.
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }

        int animViewId = ViewIds.anim_start_text;
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View animView = (View) viewCache.get(animViewId);
        // The same cached lookup as findViewCached in the other activities: a miss queries the
        // layout and stores the result.
        if (animView == null) {
            animView = findViewById(animViewId);
            viewCache.put(animViewId, animView);
        }
        // Animates the Lottie view's progress from 0 to 1; the attached listener is handed
        // initTask.
        progressAnimator = ObjectAnimator.ofFloat(
                (LottieAnimationView) animView, "progress", new float[]{0.0F, 1.0F});

        if (progressAnimator != null) {
            progressAnimator.setDuration(delayMs);
        }
        if (progressAnimator != null) {
            progressAnimator.addListener(new CancelAwareAnimatorListener(initTask));
        }
        if (progressAnimator != null) {
            progressAnimator.start();
        }

        adShown = false;
        startTime = System.currentTimeMillis();

        // The "loading" ad reports to SplashAdListener, while "native_home" is only preloaded for
        // later use.
        AdManager.loadAd(new AdManager(), App.getInstance(), "loading",
                new SplashAdListener(this), null, false, 24);
        new AdManager().preload(App.getInstance(), "native_home");
    }

    @Override
    public void onBackPressed() {
        // During a resume launch back presses are swallowed, so back does nothing on this screen
        // in that case.
        if (resumedFromBackground) {
            return;
        }
        getOnBackPressedDispatcher().onBackPressed();
    }
}
