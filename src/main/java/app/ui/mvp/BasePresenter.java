package app.ui.mvp;

import android.content.Context;
import android.os.Bundle;

/**
 * Base of every presenter. The activity attaches itself as the view and the model that
 * createModel makes, then forwards its lifecycle calls. onDestroy detaches both, and from then on
 * isCancelled reports true so late callbacks can drop their results.
 */
public abstract class BasePresenter {
    public MvpView view;
    public MvpModel model;
    public Context context;
    public boolean cancelled;

    public BasePresenter(Context context) {
        this.context = context;
    }

    public void setMvpView(MvpView view) {
        this.view = view;
    }

    public void setMvpModel(MvpModel model) {
        this.model = model;
    }

    /**
     * @return the model this presenter works with; null leaves the presenter without one
     */
    public abstract MvpModel createModel();

    public boolean isCancelled() {
        return cancelled;
    }

    public void onCreate(Bundle savedState) {
    }

    public void onResume() {
    }

    public void onDestroy() {
        cancelled = true;
        if (model != null) {
            model.onDestroy();
        }
        model = null;
        view = null;
    }

    public void onActivityResult() {
    }

    public void onNewIntent() {
    }

    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
    }
}
