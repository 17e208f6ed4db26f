package app.ui.widget;

import android.content.Context;

/**
 * Adds nothing to its superclass beyond taking a Context.
 */
public final class ConnectView extends f.g.a.a.i.a {

    public ConnectView(Context context) {
        super(context);

    }

}
