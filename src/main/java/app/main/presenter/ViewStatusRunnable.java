/*
 * Carries a home ad result to the main thread for StatusListener, which posts it when called off
 * that thread, and hands it to view.showAdResult there; it does nothing if the view is gone by
 * then.
 */
package app.main.presenter;

import app.ad.model.NativeAdBase;
import app.ui.widget.view.MainView;

public final class ViewStatusRunnable implements Runnable {
    public final MainPresenter.StatusListener parent;
    public final NativeAdBase ad;
    public final boolean displayed;

    public ViewStatusRunnable(MainPresenter.StatusListener parent, NativeAdBase ad, boolean displayed) {
        this.parent = parent;
        this.ad = ad;
        this.displayed = displayed;
    }

    @Override
    public final void run() {
        MainView view = (MainView) this.parent.presenter.view;
        if (view != null) {
            view.showAdResult(this.ad, this.displayed);
        }

    }
}
