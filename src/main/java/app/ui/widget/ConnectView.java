package app.ui.widget;

import android.content.Context;

/**
 * Adds nothing to its superclass beyond taking a Context.
 */
public final class ConnectView extends app.ui.mvp.MvpModel {

    public ConnectView(Context context) {
        super(context);

    }

}
