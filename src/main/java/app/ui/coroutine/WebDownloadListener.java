package app.ui.coroutine;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.free.vpn.proxy.hotspot.snapvpn.ui.activity.WebActivity;

/**
 * The WebView cannot save a file itself, so a link that starts a download is handed to another
 * app (a browser or the download manager) that can.
 */
public final class WebDownloadListener implements DownloadListener {
    public final WebActivity activity;

    public WebDownloadListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        if (url == null) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception unused) {
            // No app on the device takes the link; the page stays as it is.
        }
    }
}
