/*
 * Adds nothing to MvpModel; only passes the Context to its constructor.
 */
package app.ui.widget;

import android.content.Context;

public final class PurchaseModel extends app.ui.mvp.MvpModel {

    public PurchaseModel(Context context) {
        super(context);

    }
}
