/*
 * Concrete subclass whose setLoadMore and setRefreshing both throw NullPointerException via throw
 * null, whatever argument they get.
 */
package ui.refresh.loadmore;

public final class StubRefreshLoadLayout extends RefreshLoadLayout {

    @Override
    public void setLoadMore(final boolean loading) {
        throw null;
    }

    @Override
    public void setRefreshing(final boolean refreshing) {
        throw null;
    }
}
