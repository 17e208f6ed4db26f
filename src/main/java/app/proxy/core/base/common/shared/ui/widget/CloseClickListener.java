/*
 * Dismisses the popup it was built with when its view is clicked; the popup is fixed at
 * construction, so each popup needs its own instance.
 */
package app.proxy.core.base.common.shared.ui.widget;

import android.view.View;

import com.lxj.xpopup.core.BasePopupView;

/**
 * Close button of a popup: dismisses that popup.
 */
public final class CloseClickListener implements View.OnClickListener {
    public final BasePopupView popup;

    public CloseClickListener(BasePopupView popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
    }
}
