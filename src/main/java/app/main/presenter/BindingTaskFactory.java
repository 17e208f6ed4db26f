package app.main.presenter;

import android.content.Context;
import app.ui.mvp.BasePresenter;
import app.ui.mvp.MvpModel;
import app.ui.widget.PurchaseModel;

public final class BindingTaskFactory extends BasePresenter {

    public BindingTaskFactory(Context context) {
        super(context);
    }

    /**
     * Each call returns a new PurchaseModel built on the presenter's context.
     */
    @Override
    public MvpModel createModel() {
        return new PurchaseModel(context);
    }
}
