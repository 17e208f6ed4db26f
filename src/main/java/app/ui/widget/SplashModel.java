/*
 * Adds nothing to MvpModel; only passes the Context to its constructor.
 */
package app.ui.widget;

import android.content.Context;

public final class SplashModel extends app.ui.mvp.MvpModel {

    public SplashModel(Context context) {
        super(context);

    }

}
