/*
 * Adds on/off switches and listener slots for refresh and load-more on top of BaseRefreshLayout.
 * Both intercept overrides check their switch and defer to the base class only when that gesture
 * is enabled, so a disabled gesture never intercepts touches. Listeners can be set through the
 * M-named setters, which accept null, or through the setOn methods, which reject it.
 */
package ui.refresh.loadmore;

import android.view.MotionEvent;

import kotlin.jvm.internal.Intrinsics;

public abstract class RefreshLoadLayout extends BaseRefreshLayout {

    public boolean loadMoreEnabled;

    public boolean refreshEnabled;

    public OnAutoLoadListener autoLoadListener;

    public OnLoadMoreListener loadMoreListener;

    public OnRefreshListener refreshListener;

    public final OnAutoLoadListener getMOnAutoLoadListener() {
        return autoLoadListener;
    }

    public final OnLoadMoreListener getMOnLoadMoreListener() {
        return loadMoreListener;
    }

    public final OnRefreshListener getMOnRefreshListener() {
        return refreshListener;
    }

    @Override
    public boolean onInterceptLoadMoreTouch(MotionEvent ev, int pointerIndex) {
        // When load-more is disabled this returns false without calling the base class, so the
        // base logic never sees the event.
        return !loadMoreEnabled ? false : super.onInterceptLoadMoreTouch(ev, pointerIndex);
    }

    @Override
    public boolean onInterceptRefreshTouch(MotionEvent ev, int pointerIndex) {
        // Refresh is gated the same way by its own switch, independent of load-more.
        return !refreshEnabled ? false : super.onInterceptRefreshTouch(ev, pointerIndex);
    }

    public final void setEnableLoadMore(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public final void setEnableRefresh(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    /**
     * Unlike setOnAutoLoadListener, this accepts null, which clears the listener.
     */
    public final void setMOnAutoLoadListener(OnAutoLoadListener listener) {
        this.autoLoadListener = listener;
    }

    public final void setMOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public final void setMOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public final void setOnAutoLoadListener(OnAutoLoadListener onAutoLoadListener) {
        if (onAutoLoadListener == null) {
            // Kotlin's parameter check throws NullPointerException naming onAutoLoadListener, and
            // the field keeps its old value.
            Intrinsics.checkNotNullParameter(onAutoLoadListener, "onAutoLoadListener");
            throw null;
        }
        this.autoLoadListener = onAutoLoadListener;
    }

    public final void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        if (onLoadMoreListener == null) {
            // As above, null is rejected and loadMoreListener stays unchanged.
            Intrinsics.checkNotNullParameter(onLoadMoreListener, "onLoadMoreListener");
            throw null;
        }
        this.loadMoreListener = onLoadMoreListener;
    }

    public final void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        if (onRefreshListener == null) {
            Intrinsics.checkNotNullParameter(onRefreshListener, "onRefreshListener");
            throw null;
        }
        this.refreshListener = onRefreshListener;
    }

    public interface OnAutoLoadListener {
    }

    public interface OnLoadMoreListener {
    }

    public static interface OnRefreshListener {
    }
}
