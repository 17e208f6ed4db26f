package app.ui.mvp;

/**
 * The view side of a presenter: every screen that a BasePresenter drives implements this.
 */
public interface MvpView {

    /**
     * @return true between the screen's onPause and its next onStart/onResume
     */
    boolean isPaused();
}
