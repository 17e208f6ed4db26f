package app.ui.widget;

import android.content.Context;

/**
 * Adds nothing to its superclass beyond taking a Context.
 */
public final class ServerView extends f.g.a.a.i.a {

    public ServerView(Context context) {
        super(context);

    }
}
