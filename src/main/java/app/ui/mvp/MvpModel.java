package app.ui.mvp;

import android.content.Context;

/**
 * The model side of a presenter. A presenter makes its requests only while its model is attached
 * (from setMvpModel until onDestroy).
 */
public class MvpModel {
    public Context context;

    public MvpModel(Context context) {
        this.context = context;
    }

    /**
     * Called when the presenter that holds this model is destroyed.
     */
    public void onDestroy() {
        context = null;
    }
}
