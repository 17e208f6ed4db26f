package ui.refresh.loadmore;

import android.view.MotionEvent;

/**
 * Decides from a touch stream whether a pull gesture starts: a pointer pulled down past the touch slop
 * starts a refresh, one pulled up past it starts a load-more. A down event (or a further pointer going
 * down) marks where the pull starts; up and cancel end it. Subclasses show the two states through
 * setRefreshing and setLoadMore.
 */
public abstract class BaseRefreshLayout {

    /** How far, in pixels, a pointer must move before its pull counts. */
    public int touchSlop = 8;

    private float initialY;

    private int activePointerId = -1;

    public abstract void setLoadMore(boolean loading);

    public abstract void setRefreshing(boolean refreshing);

    public boolean onInterceptLoadMoreTouch(MotionEvent ev, int pointerIndex) {
        return -pulled(ev, pointerIndex) > touchSlop;
    }

    public boolean onInterceptRefreshTouch(MotionEvent ev, int pointerIndex) {
        return pulled(ev, pointerIndex) > touchSlop;
    }

    /**
     * How far the pointer at pointerIndex has moved down since its pull started (negative: up); 0 for
     * every event but a move of the pointer that started the pull.
     */
    protected float pulled(MotionEvent ev, int pointerIndex) {
        if (pointerIndex < 0 || pointerIndex >= ev.getPointerCount()) {
            return 0f;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                initialY = ev.getY(pointerIndex);
                activePointerId = ev.getPointerId(pointerIndex);
                return 0f;
            case MotionEvent.ACTION_MOVE:
                if (activePointerId != ev.getPointerId(pointerIndex)) {
                    return 0f;
                }
                return ev.getY(pointerIndex) - initialY;
            default:
                activePointerId = -1;
                return 0f;
        }
    }
}
