/*
 * Shows a single web page, chosen by the "web_content" extra, in a WebView with JavaScript and
 * pinch zoom. "privacy_policy" loads a fixed page address. "terms_of_service" and any other or
 * missing value load the empty url set in the constructor. Link handling, page progress and
 * downloads go to three listener classes that each receive this activity.
 */
package com.free.vpn.proxy.hotspot.snapvpn.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.free.vpn.proxy.superspotabc.R;

import app.view.ids.ViewIds;
import app.ui.coroutine.WebCloseListener;
import app.ui.coroutine.WebDownloadListener;
import app.ui.coroutine.WebLinkViewClient;
import app.ui.coroutine.WebProgressChromeClient;
import app.ui.base.BaseActivity;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class WebActivity extends BaseActivity {

    public String pageTitle;
    public HashMap viewCache;
    public String url;
    /**
     * The last link the page navigated to, recorded by WebLinkViewClient before it is loaded.
     */
    public String currentUrl;

    public WebActivity() {
        this.url = "";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_web;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra matches neither branch and keeps the empty default.
        String content = getIntent().getStringExtra("web_content");
        if (Intrinsics.areEqual(content, "terms_of_service")) {
            url = "";
        } else if (Intrinsics.areEqual(content, "privacy_policy")) {
            url = "http://app-vendor.example/privacy/";
        }

        ImageView backBtn = (ImageView) findViewCached(ViewIds.back_btn);
        backBtn.setOnClickListener(new WebCloseListener(this));

        WebView webView = (WebView) findViewCached(ViewIds.webView);
        WebSettings settings = webView.getSettings();
        // Built-in zoom with hidden display controls gives pinch zoom without buttons. Wide
        // viewport together with overview mode fits wide pages to the screen width.
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setDisplayZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setLoadWithOverviewMode(true);

        // The clients are set before loadUrl, so the first load already goes through them.
        webView.setWebViewClient(new WebLinkViewClient(this));

        webView.setWebChromeClient(new WebProgressChromeClient(this));

        webView.setDownloadListener(new WebDownloadListener(this));

        webView.loadUrl(url);
    }

    /**
     * The same per-id view cache as in the other activities; null results are looked up again on
     * the next call.
     */
    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
