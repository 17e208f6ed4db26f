/*
 * Stand-in for XPopup's com.lxj.xpopup.core.BasePopupView (XPopup is not served on Maven Central).
 * It keeps the names the app's build calls: s() show, j() dismiss, q() onCreate, o() onShow, and
 * the field f_4 for the popup's settings (f.j.b.h.f_2). The popup is shown in a Dialog window over
 * the activity that it was built with; no animations.
 */
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import f.j.b.h.f_2;

public class BasePopupView extends FrameLayout {
    /**
     * popupInfo: the settings; a popup shown without them uses the defaults of f_2.
     */
    public f_2 f_4;
    public Dialog dialog;
    public boolean created;

    public BasePopupView(Context context) {
        super(context);
        // The half-transparent shadow behind the popup's content
        setBackgroundColor(0x80000000);
    }

    /**
     * @return the layout of the popup's content; 0 leaves the popup empty
     */
    public int getImplLayoutId() {
        return 0;
    }

    /**
     * Puts the popup's content into this view; runs once, before q().
     */
    protected void initPopupContent() {
    }

    /**
     * onCreate: runs once, after the content is inflated and before the first show.
     */
    protected void q() {
    }

    /**
     * onShow: runs each time the popup has appeared.
     */
    protected void o() {
    }

    /**
     * show
     */
    public BasePopupView s() {
        if (f_4 == null) {
            f_4 = new f_2();
        }
        if (!created) {
            created = true;
            initPopupContent();
            q();
            if (f_4.n != null) {
                f_4.n.a(this);
            }
        }
        if (dialog == null) {
            dialog = new PopupDialog(getContext());
            dialog.setContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (dialog.isShowing()) {
            return this;
        }
        if (f_4.n != null) {
            f_4.n.d(this);
        }
        dialog.show();
        o();
        if (f_4.n != null) {
            f_4.n.e(this);
        }
        return this;
    }

    /**
     * dismiss
     */
    public void j() {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        if (f_4.n != null) {
            f_4.n.f(this);
        }
        dialog.dismiss();
        if (f_4.F) {
            // Destroyed on dismiss: the window is dropped and the next show builds a new one
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
            }
            dialog = null;
        }
        if (f_4.n != null) {
            f_4.n.c(this);
        }
    }

    /**
     * Back inside the popup: the callback may consume it; otherwise the popup is dismissed when
     * its settings allow it. Touches outside the content never dismiss it.
     */
    public void onBackPressedInPopup() {
        if (f_4.n != null && f_4.n.b(this)) {
            return;
        }
        if (f_4.b == null || f_4.b) {
            j();
        }
    }

    public final class PopupDialog extends Dialog {
        public PopupDialog(Context context) {
            super(context, android.R.style.Theme_Translucent_NoTitleBar);
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            if (getWindow() != null) {
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        @Override
        public void onBackPressed() {
            onBackPressedInPopup();
        }
    }
}
