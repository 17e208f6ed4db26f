package app.main.presenter;

import android.content.Context;
import app.ui.mvp.BasePresenter;
import app.ui.mvp.MvpModel;
import app.ui.widget.SplashModel;

public final class DelayProbeTaskFactory extends BasePresenter {

    public DelayProbeTaskFactory(Context context) {
        super(context);
    }

    /**
     * Each call returns a new SplashModel built on the presenter's context.
     */
    @Override
    public MvpModel createModel() {
        return new SplashModel(context);
    }
}
