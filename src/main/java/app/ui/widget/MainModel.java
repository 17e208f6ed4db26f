/*
 * Adds nothing to MvpModel; only passes the Context to its constructor.
 */
package app.ui.widget;

import android.content.Context;

public final class MainModel extends app.ui.mvp.MvpModel {
    public MainModel(Context context) {

        super(context);

    }


}
