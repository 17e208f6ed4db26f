/*
 * Checks Encoding's equality by name and its null rule, as well as RefreshLoadLayout's touch
 * interception and listener setters, with StubRefreshLoadLayout as the concrete layout. pull
 * builds a down event and a move event, feeds both to one intercept method and returns what the
 * move returned, so each assertion judges a single gesture.
 */
package app.misc;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import text.encoding.Encoding;
import ui.refresh.loadmore.RefreshLoadLayout;
import ui.refresh.loadmore.StubRefreshLoadLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * The library pieces with no caller keep their rules: Encoding is equal by name and
 * rejects null; RefreshLoadLayout intercepts only what is enabled and rejects null listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallPiecesTest {

    @Test
    public void encoding_isEqualByName_andRejectsNull() {
        assertEquals(new Encoding("proto"), new Encoding("proto"));
        assertEquals(new Encoding("proto").hashCode(), new Encoding("proto").hashCode());
        assertNotEquals(new Encoding("proto"), new Encoding("json"));
        // A plain string with the same name is not equal: equality needs an Encoding on both
        // sides.
        assertNotEquals(new Encoding("proto"), "proto");
        assertThrows(NullPointerException.class, () -> new Encoding(null));
    }

    @Test
    public void refreshLoadLayout_interceptsOnlyEnabledPulls() {
        RefreshLoadLayout layout = new StubRefreshLoadLayout();
        // Refresh is tried with a downward move (dy 100) and load-more with an upward one (dy
        // -100); with neither enabled, both are refused.
        assertFalse("refresh off by default", pull(layout, 100f, true));
        assertFalse("load-more off by default", pull(layout, -100f, false));

        layout.setEnableRefresh(true);
        assertTrue(pull(layout, 100f, true));
        // Direction matters: with refresh enabled, an upward move still is not intercepted.
        assertFalse("an upward pull is no refresh", pull(layout, -100f, true));
        assertFalse("load-more still off", pull(layout, -100f, false));

        layout.setEnableLoadMore(true);
        // Once load-more is enabled, the upward move is taken by the load-more intercept.
        assertTrue(pull(layout, -100f, false));
    }

    @Test
    public void refreshLoadLayout_rejectsNullListeners_keepingTheCurrentOne() {
        RefreshLoadLayout layout = new StubRefreshLoadLayout();
        // The anonymous class overrides nothing, so it compiles only because OnRefreshListener has
        // no abstract methods.
        RefreshLoadLayout.OnRefreshListener refresh = new RefreshLoadLayout.OnRefreshListener() { };
        layout.setOnRefreshListener(refresh);
        assertThrows(NullPointerException.class, () -> layout.setOnRefreshListener(null));
        assertThrows(NullPointerException.class, () -> layout.setOnLoadMoreListener(null));
        assertThrows(NullPointerException.class, () -> layout.setOnAutoLoadListener(null));
        // The throwing setters left the first listener in place.
        assertSame(refresh, layout.getMOnRefreshListener());
    }

    /** A down then a move of dy pixels; whether the refresh (or load-more) intercept takes the move. */
    private static boolean pull(RefreshLoadLayout layout, float dy, boolean refresh) {
        long now = SystemClock.uptimeMillis();
        // Both events share x 50; the move comes 10 ms later and is offset only vertically by dy.
        // The down is fed first so the layout has a start point for measuring the move.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50f, 200f, 0);
        MotionEvent move = MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 50f, 200f + dy, 0);
        if (refresh) {
            layout.onInterceptRefreshTouch(down, 0);
            return layout.onInterceptRefreshTouch(move, 0);
        }
        layout.onInterceptLoadMoreTouch(down, 0);
        return layout.onInterceptLoadMoreTouch(move, 0);
    }
}
