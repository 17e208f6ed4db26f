/*
 * Callbacks for a purchase screen: a chosen h value, completion, and integer error codes.
 */
package app.ui.widget.view;

import f.d.a.a.h;

public interface PurchaseView extends app.ui.mvp.MvpView {

    void onPurchase(h sku);
    void onPurchaseDone();
    void onError(int code);
}
