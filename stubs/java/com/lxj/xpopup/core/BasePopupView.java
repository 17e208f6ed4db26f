/*
 * Stand-in for XPopup's com.lxj.xpopup.core.BasePopupView (XPopup is not served on Maven Central).
 * The popup is shown in a Dialog window over the activity that it was built with; no animations.
 */
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BasePopupView extends FrameLayout {
    /**
     * The settings; a popup shown without them uses the defaults of PopupInfo.
     */
    public PopupInfo popupInfo;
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
     * Puts the popup's content into this view; runs once, before onCreate().
     */
    protected void initPopupContent() {
    }

    /**
     * Runs once, after the content is inflated and before the first show.
     */
    protected void onCreate() {
    }

    /**
     * Runs each time the popup has appeared.
     */
    protected void onShow() {
    }

    public BasePopupView show() {
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        if (!created) {
            created = true;
            initPopupContent();
            onCreate();
            if (popupInfo.xPopupCallback != null) {
                popupInfo.xPopupCallback.onCreated(this);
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
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.beforeShow(this);
        }
        dialog.show();
        onShow();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onShow(this);
        }
        return this;
    }

    public void dismiss() {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.beforeDismiss(this);
        }
        dialog.dismiss();
        if (popupInfo.isDestroyOnDismiss) {
            // Destroyed on dismiss: the window is dropped and the next show builds a new one
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null) {
                parent.removeView(this);
            }
            dialog = null;
        }
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onDismiss(this);
        }
    }

    /**
     * Back inside the popup: the callback may consume it; otherwise the popup is dismissed when
     * its settings allow it. Touches outside the content never dismiss it.
     */
    public void onBackPressedInPopup() {
        if (popupInfo.xPopupCallback != null && popupInfo.xPopupCallback.onBackPressed(this)) {
            return;
        }
        if (popupInfo.isDismissOnBackPressed == null || popupInfo.isDismissOnBackPressed) {
            dismiss();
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
