/*
 * Contract for native ads drawn into app layouts. Each bind method takes the container and one
 * asset view (headline, body, icon, media or call to action). registerNativeView and
 * registerClickableViews connect the container and its tap targets, getAdChoices gives the
 * placement, and renderPlaceholder fills a FrameLayout with placeholder content.
 */
package app.ad.model;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import app.ad.config.AdChoicesPlacement;

import java.util.List;

public abstract class NativeAdBase extends AdModel {
    public abstract AdChoicesPlacement getAdChoices();

    public abstract void bindBody(View view, View assetView);

    public abstract void bindCallToAction(View view, View assetView);

    public abstract void bindHeadline(View view, View assetView);

    public abstract void bindIcon(View view, View assetView);

    public abstract void bindMedia(View view, View assetView);

    public abstract void registerNativeView(View view);

    public abstract void registerClickableViews(View view, List<? extends View> list);

    public abstract void renderPlaceholder(Context context, View view, FrameLayout frameLayout);

    public NativeAdBase(String placement) {
        super(placement);
    }
}
