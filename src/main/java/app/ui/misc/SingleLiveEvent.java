package app.ui.misc;

import java.util.concurrent.atomic.AtomicBoolean;

import l.q.l_2;
import l.q.r_2;
import l.q.s_2;

public class SingleLiveEvent<T> extends r_2<T> {
    /**
     * Set by each new value and cleared by the first wrapper to claim it, so with several
     * observers only one receives that value.
     */
    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void e(l_2 owner, final s_2<? super T> observer) {
        // Observe through a wrapper that passes each value on at most once
        super.e(owner, t -> {
            // Only notify if the value is *really* new.
            if (pending.compareAndSet(true, false)) {
                observer.a(t);
            }
        });
    }

    @Override
    public void i(T value) {
        pending.set(true);
        super.i(value);
    }
}
