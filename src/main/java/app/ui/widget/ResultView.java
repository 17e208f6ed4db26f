package app.ui.widget;

import android.content.Context;

/**
 * Adds nothing to its superclass beyond taking a Context.
 */
public final class ResultView extends app.ui.mvp.MvpModel {

    public ResultView(Context context) {
        super(context);

    }

}
