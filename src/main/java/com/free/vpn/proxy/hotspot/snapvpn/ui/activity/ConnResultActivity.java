/*
 * Shows the result of connecting or disconnecting, taken from a ConnResultEntity passed in the
 * intent extra "result". onCreate chooses the background, icon, titles and one-time rate prompt
 * from the entity's status string, then fills the server row. It also starts a native ad load with
 * a ConnResultEventHandler bound to this activity, and showNativeAd is the static step that
 * renders a loaded ad on this screen. On success, a coroutine on the main dispatcher is kept in
 * job and cancelled in onDestroy. Every view lookup goes through findViewCached, which memoizes
 * results in viewCache.
 */
package com.free.vpn.proxy.hotspot.snapvpn.ui.activity;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import app.view.ids.ViewIds;
import app.ad.AdManager;
import com.free.vpn.proxy.hotspot.snapvpn.ad.base.AdFrameLayout;
import app.ad.config.AdChoicesPlacement;
import app.ad.model.NativeAdBase;
import com.free.vpn.proxy.hotspot.snapvpn.base.App;
import app.config.ConfigStore;
import com.free.vpn.proxy.hotspot.snapvpn.http.entity.ConnResultEntity;
import app.ui.misc.CountryFlags;
import app.ui.coroutine.ConnResultCloseListener;
import app.ui.coroutine.ConnResultEventHandler;
import app.ui.coroutine.ConnResultPackageListener;
import app.ui.coroutine.ConnectedTimeCoroutine;
import com.free.vpn.proxy.superspotabc.R;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CancellationException;

import kotlin.text.StringsKt;

/**
 * 连接结果页面
 */
public final class ConnResultActivity extends app.ui.base.BaseActivity {
    /**
     * Handle of the connected-time coroutine. Only the success branch sets it, and onDestroy
     * cancels and clears it, because GlobalScope does not stop with the activity.
     */
    public Job job;
    /**
     * Lazily created map from view id to the View found for it. It is a raw type whose keys are
     * autoboxed ints.
     */
    public HashMap viewCache;

    /**
     * Hides the ad_holder placeholder, inflates the result_native_ad stub, and binds the icon,
     * title, description, media and action views in the AdFrameLayout before registering clicks.
     * Call it at most once per activity, since a ViewStub can be inflated only once.
     */
    public static final void showNativeAd(ConnResultActivity activity, NativeAdBase ad) {
        View view = activity.findViewCached(ViewIds.ad_holder);
        // Hides the placeholder so the inflated ad takes its place.
        view.setVisibility(View.GONE);
        AdFrameLayout adContainer = (AdFrameLayout) ((ViewStub) activity.findViewById(ViewIds.result_native_ad)).inflate().findViewById(R.id.ad_view);
        adContainer.setAd(ad);
        View iconView = adContainer.bindImageView(R.id.ad_icon);
        View titleView = adContainer.bindLabelText(R.id.ad_title);
        View descView = adContainer.bindTextAsset(R.id.ad_desc);
        View mediaView = adContainer.bindMediaView(R.id.admob_media_img);
        View actionBtn = adContainer.bindAndShow(R.id.ad_action);
        adContainer.showAdContainer(R.id.ad_choice);
        AdChoicesPlacement adConfig = ad.getAdChoices();
        // With no AdChoices click settings, the whole ad child view is registered on the
        // container's ad, and this step is skipped if that ad is null.
        if (adConfig == null) {
            NativeAdBase nativeAd = adContainer.ad;
            if (nativeAd != null) {
                nativeAd.registerNativeView(adContainer.getAdChildView());
            }
        } else {
            // Only the views enabled in the ad config are clickable
            ArrayList list = new ArrayList<>();
            if (adConfig.actionClickable) {
                list.add(actionBtn);
            }
            if (adConfig.iconClickable) {
                list.add(iconView);
            }
            if (adConfig.titleClickable) {
                list.add(titleView);
            }
            if (adConfig.descClickable) {
                list.add(descView);
            }
            if (adConfig.mediaClickable) {
                list.add(mediaView);
            }
            adContainer.registerClickableViews(list);
        }
    }

    /**
     * Splits a duration in milliseconds into "HHh  MMm  SSs" and colors it from the first non-zero
     * unit. Example: 3725000 ms gives 3725 s, which is 1 h with 125 s left, so 2 m and 5 s,
     * producing "01h  02m  05s". Since hours > 0, the span covers 0..13, the whole text. For
     * 125000 ms the text is "00h  02m  05s" and the span starts at 3, just after "h". A zero
     * duration leaves the text uncolored.
     */
    public final SpannableStringBuilder formatServerTime(long time) {
        long totalSeconds = time / 1000;
        long secondsPerHour = 3600;
        long hours = totalSeconds / secondsPerHour;
        long rest = totalSeconds % secondsPerHour;
        long secondsPerMinute = 60;
        long minutes = rest / secondsPerMinute;
        long seconds = rest % secondsPerMinute;
        // Pads each unit to at least two digits, so 100 hours prints as "100h". The spans still
        // line up because they are found with indexOf, not fixed offsets.
        DecimalFormat twoDigits = new DecimalFormat("00");
        String hoursText = twoDigits.format(hours) + "h";
        String minutesText = twoDigits.format(minutes) + "m";
        String secondsText = twoDigits.format(seconds) + "s";
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(hoursText);
        spannable.append("  ");
        spannable.append(minutesText);
        spannable.append("  ");
        spannable.append(secondsText);
        // Color the text from the first non-zero unit to the end
        if (hours > 0L) {
            // The first "s" is always the seconds suffix, because everything before it is digits,
            // spaces, "h" or "m".
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, StringsKt.indexOf(spannable, "s", 0, false) + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else if (minutes > 0L) {
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), StringsKt.indexOf(spannable, "h", 0, false) + 1, StringsKt.indexOf(spannable, "s", 0, false) + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else if (seconds > 0L) {
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), StringsKt.indexOf(spannable, "m", 0, false) + 1, StringsKt.indexOf(spannable, "s", 0, false) + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannable;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_connect_result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra or one of another type fails the instanceof check, so the screen closes
        // before the ad load or any view setup.
        Serializable entityData = getIntent().getSerializableExtra("result");
        if (!(entityData instanceof ConnResultEntity)) {
            finish();
            return;
        }
        // The ad load starts whatever the status is, and its result goes to a handler that holds
        // this activity.
        AdManager.loadAd(new AdManager(), App.getAppContext(), "native_result", new ConnResultEventHandler(this), null, false, 24);
        ConnResultEntity entity = (ConnResultEntity) entityData;
        // Status strings other than connect_success and disconnect fall through both branches, so
        // only the server row and the click listeners get set.
        if ("connect_success".equals(entity.getStatus())) {
            LinearLayout linearLayout = (LinearLayout) findViewCached(ViewIds.layout_connect_result);
            linearLayout.setBackground(ContextCompat.getDrawable(this, R.mipmap.bg_connect_success));
            Glide.with(this).load(R.mipmap.icon_connect_success).into((ImageView) findViewCached(ViewIds.img_connect_result));
            TextView tvTitle = (TextView) findViewCached(ViewIds.tv_title);
            tvTitle.setText(getString(R.string.connect_success));
            TextView tvConnectResult = (TextView) findViewCached(ViewIds.tv_connect_result);
            tvConnectResult.setText(getString(R.string.connect_success));
            // Launched in GlobalScope on the main dispatcher. The returned Job is kept so
            // onDestroy can stop it.
            job = BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, continuation) -> new ConnectedTimeCoroutine(this).run(continuation));
            ConfigStore configStore = ConfigStore.getInstance();
            // Offers the rate prompt once: the flag defaults to true and is cleared after the
            // first pass, even when KEY_RATE_US being true keeps the layout hidden.
            if (configStore.mmkv.getBoolean(configStore.KEY_RATE_SHOW_CONN_SUC, true)) {
                if (!configStore.mmkv.getBoolean(configStore.KEY_RATE_US, false)) {
                    ConstraintLayout rateLayout = (ConstraintLayout) findViewCached(ViewIds.layout_rate_us);
                    rateLayout.setVisibility(View.VISIBLE);
                }
                configStore.mmkv.putBoolean(configStore.KEY_RATE_SHOW_CONN_SUC, false);
            }
        } else if ("disconnect".equals(entity.getStatus())) {
            LinearLayout linearLayout = (LinearLayout) findViewCached(ViewIds.layout_connect_result);
            linearLayout.setBackground(ContextCompat.getDrawable(this, R.mipmap.bg_disconnect));
            Glide.with(this).load(R.mipmap.icon_disconnected).into((ImageView) findViewCached(ViewIds.img_connect_result));
            TextView tvTitle = (TextView) findViewCached(ViewIds.tv_title);
            tvTitle.setText(getString(R.string.connect_report));
            TextView tvConnectResult = (TextView) findViewCached(ViewIds.tv_connect_result);
            tvConnectResult.setText(getString(R.string.disconnected));
            TextView tvConnectTime = (TextView) findViewCached(ViewIds.tv_server_connect_time);
            // Only the disconnect branch shows the session time, using the formatting and coloring
            // from formatServerTime.
            tvConnectTime.setText(formatServerTime(entity.getServerTime()));
            ConfigStore configStore = ConfigStore.getInstance();
            // Same once-only rate prompt as the success branch but under its own flag, so each
            // status can show it one time.
            if (configStore.mmkv.getBoolean(configStore.KEY_RATE_SHOW_CONN_DISCONN, true)) {
                if (!configStore.mmkv.getBoolean(configStore.KEY_RATE_US, false)) {
                    ConstraintLayout rateLayout = (ConstraintLayout) findViewCached(ViewIds.layout_rate_us);
                    rateLayout.setVisibility(View.VISIBLE);
                }
                configStore.mmkv.putBoolean(configStore.KEY_RATE_SHOW_CONN_DISCONN, false);
            }
        }
        // Smart servers get a fixed icon and label. Otherwise the flag is looked up by country
        // code and the name comes from the entity.
        if (entity.isSmartServer()) {
            Glide.with(this).load(R.mipmap.icon_fastest).into((ImageView) findViewCached(ViewIds.img_server_flag));
            TextView tvServerName = (TextView) findViewCached(ViewIds.tv_server_name);
            tvServerName.setText(getString(R.string.fastest_servers));
        } else {
            Glide.with(this).load(CountryFlags.flagResource(entity.getCountryCode())).into((ImageView) findViewCached(ViewIds.img_server_flag));
            TextView tvServerName = (TextView) findViewCached(ViewIds.tv_server_name);
            tvServerName.setText(entity.getServerName());
        }
        ((ImageView) findViewCached(ViewIds.btn_back)).setOnClickListener(new ConnResultCloseListener(this));
        ((ConstraintLayout) findViewCached(ViewIds.layout_rate_us)).setOnClickListener(new ConnResultPackageListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Read into a local before the null check. The job is cancelled with no cause and then
        // cleared, so the stale handle is not kept.
        Job connTimeJob = this.job;
        if (connTimeJob != null) {
            connTimeJob.cancel((CancellationException) null);
        }
        this.job = null;
    }

    /**
     * Memoizes findViewById by id. A null result is stored too, but get then returns null again,
     * so that id is looked up afresh on every call.
     */
    public View findViewCached(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }
}
