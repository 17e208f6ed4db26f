/*
 * Adds nothing to MvpModel; only passes the Context to its constructor.
 */
package app.ui.widget;

import android.content.Context;

public final class ServerListModel extends app.ui.mvp.MvpModel {

    public ServerListModel(Context context) {
        super(context);

    }

}
