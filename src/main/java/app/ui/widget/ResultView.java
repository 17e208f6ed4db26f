package app.ui.widget;

import android.content.Context;

/**
 * Adds nothing to its superclass beyond taking a Context.
 */
public final class ResultView extends f.g.a.a.i.a {

    public ResultView(Context context) {
        super(context);

    }

}
