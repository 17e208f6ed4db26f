// Stand-in for Google Mobile Ads (com.google.android.gms.ads.formats.MediaView): the view a native ad's
// media is shown in.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import f.h.b.b.h.a.ao2;

public class MediaView extends FrameLayout {
    private ao2 mediaContent;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ao2 getMediaContent() {
        return mediaContent;
    }

    /** Shows the content's image; null content leaves the view empty. */
    public void setMediaContent(ao2 content) {
        mediaContent = content;
        removeAllViews();
        if (content != null && content.getMainImage() != null) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setImageDrawable(content.getMainImage());
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }
}
