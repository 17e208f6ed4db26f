/*
 * Handles link loads in the web view. Each URL is recorded on the activity, URLs not starting with
 * "http" go to another app through ACTION_VIEW, and the rest load in the same view, so true is
 * always returned.
 */
package app.ui.coroutine;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.free.vpn.proxy.hotspot.snapvpn.ui.activity.WebActivity;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class WebLinkViewClient extends WebViewClient {
    public final WebActivity activity;

    public WebLinkViewClient(WebActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView wv, String url) {
        if (wv == null) {
            Intrinsics.checkNotNullParameter(wv, "wv");
            throw null;
        }
        if (url == null) {
            Intrinsics.checkNotNullParameter(url, "url");
            throw null;
        }
        activity.currentUrl = url;
        try {
            // Non-web schemes are handed to other apps
            if (!StringsKt.startsWith(url, "http", false)) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
        } catch (Exception unused) {
            return true;
        }
        wv.loadUrl(url);
        return true;
    }
}
