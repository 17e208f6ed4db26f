/*
 * Sends the user to a package's store listing from anywhere in the app, using the application
 * context. The market: link is tried first, and the https store page is used only when no
 * installed app handles that link.
 */
package app.config;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.free.vpn.proxy.hotspot.snapvpn.base.App;

/**
 * Opens the store page of a package: the store app when there is one, else the web page.
 */
public final class StoreHelper {

    private StoreHelper() {
    }

    public static void openStore(String packageName) {
        Context context = App.getAppContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Needed because the start comes from the application context rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(web);
        }
    }
}
