package app.main.presenter;

import android.content.Context;
import app.ui.mvp.BasePresenter;
import app.ui.mvp.MvpModel;
import app.ui.widget.ServerView;

public final class BindingTaskFactory extends BasePresenter {

    public BindingTaskFactory(Context context) {
        super(context);
    }

    /**
     * Each call returns a new ServerView built on the presenter's context.
     */
    @Override
    public MvpModel createModel() {
        return new ServerView(context);
    }
}
