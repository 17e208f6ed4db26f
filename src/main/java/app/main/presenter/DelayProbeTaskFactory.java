package app.main.presenter;

import android.content.Context;
import app.ui.mvp.BasePresenter;
import app.ui.mvp.MvpModel;
import app.ui.widget.ResultView;

public final class DelayProbeTaskFactory extends BasePresenter {

    public DelayProbeTaskFactory(Context context) {
        super(context);
    }

    /**
     * Each call returns a new ResultView built on the presenter's context.
     */
    @Override
    public MvpModel createModel() {
        return new ResultView(context);
    }
}
