// Stand-in for Facebook Audience Network (com.facebook.ads.MediaView): shows a native ad's media or icon.
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MediaView extends FrameLayout {
    private Drawable image;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Drawable getImage() {
        return image;
    }

    /**
     * The media here is one solid-colour drawable that this stub's NativeAd hands over, not
     * downloaded content.
     */
    void show(Drawable drawable) {
        image = drawable;
        removeAllViews();
        if (drawable != null) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setImageDrawable(drawable);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void destroy() {
        show(null);
    }
}
