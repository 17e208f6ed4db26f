/*
 * Stand-in for XPopup's com.lxj.xpopup.core.PopupInfo: the settings of one popup. XPopup is not
 * served on Maven Central.
 */
package com.lxj.xpopup.core;

import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * Settings of one popup, read by BasePopupView when it shows and when back is pressed.
 */
public class PopupInfo {
    /**
     * Back dismisses the popup (after the callback's onBackPressed declines it).
     */
    public Boolean isDismissOnBackPressed = true;
    /**
     * A dismissed popup gives up its window; the next show builds a new one.
     */
    public boolean isDestroyOnDismiss = false;
    /**
     * Told of the popup's creation, showing, back presses and dismissal.
     */
    public XPopupCallback xPopupCallback;
}
