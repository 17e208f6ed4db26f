/*
 * Keeps the web screen's progress bar and title in step with the page. Progress reports go to the
 * web_load_progress bar, and page titles go to the web_title text; both views are looked up
 * through the activity's findViewCached.
 */
package app.ui.coroutine;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.view.ids.ViewIds;
import com.free.vpn.proxy.hotspot.snapvpn.ui.activity.WebActivity;

import kotlin.jvm.internal.Intrinsics;

public final class WebProgressChromeClient extends WebChromeClient {
    public final WebActivity activity;

    public WebProgressChromeClient(WebActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Progress below 100 is shown as reported, but at 100 the bar is reset to 0, so a finished
        // page leaves an empty bar. For example, 40 shows 40 and 100 shows 0.
        if (newProgress != 100) {
            ProgressBar progressBar = (ProgressBar) activity.findViewCached(ViewIds.web_load_progress);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "web_load_progress");
            progressBar.setProgress(newProgress);
        } else {
            ProgressBar progressBar = (ProgressBar) activity.findViewCached(ViewIds.web_load_progress);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "web_load_progress");
            progressBar.setProgress(0);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        TextView textView = (TextView) activity.findViewCached(ViewIds.web_title);
        Intrinsics.checkExpressionValueIsNotNull(textView, "web_title");
        // Each new title replaces the previous one.
        textView.setText(title);
    }
}
