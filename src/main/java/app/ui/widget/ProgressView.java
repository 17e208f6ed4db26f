package app.ui.widget;

import android.content.Context;

/**
 * Adds nothing to its superclass beyond taking a Context.
 */
public final class ProgressView extends app.ui.mvp.MvpModel {
    public ProgressView(Context context) {

        super(context);

    }


}
