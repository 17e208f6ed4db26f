package app.main.presenter;

import app.ui.widget.view.MainView;

public final class DisconnectLambda extends p.w.c.j implements p.w.b.a {

    public final MainPresenter presenter;

    @Override // p.w.b.a
    public Object b() {
        MainView mainView = (MainView) presenter.view;
        if (mainView != null) {
            mainView.showMessage("disconnect");
        }
        return p.o_2.a;
    }

    public DisconnectLambda(MainPresenter p) {
        super(0);
        presenter = p;
    }
}
