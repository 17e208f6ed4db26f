/*
 * Stand-in for XPopup's com.lxj.xpopup.interfaces.XPopupCallback. XPopup is not served on Maven
 * Central.
 */
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public interface XPopupCallback {
    /**
     * The popup's content was inflated and its onCreate has run.
     */
    void onCreated(BasePopupView popupView);

    /**
     * True consumes the back press; false lets the popup handle it.
     */
    boolean onBackPressed(BasePopupView popupView);

    /**
     * The popup has gone.
     */
    void onDismiss(BasePopupView popupView);

    /**
     * Runs on every show, before the popup appears.
     */
    void beforeShow(BasePopupView popupView);

    /**
     * The popup is on screen.
     */
    void onShow(BasePopupView popupView);

    /**
     * Runs before the popup goes.
     */
    void beforeDismiss(BasePopupView popupView);
}
