package app.ui.widget;

import android.content.Context;

/**
 * Adds nothing to its superclass beyond taking a Context.
 */
public final class ServerView extends app.ui.mvp.MvpModel {

    public ServerView(Context context) {
        super(context);

    }
}
