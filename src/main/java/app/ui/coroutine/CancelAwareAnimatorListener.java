/*
 * Calls onFinish when an animation ends, unless it was cancelled first.
 */
package app.ui.coroutine;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import kotlin.jvm.functions.Function0;

public final class CancelAwareAnimatorListener extends AnimatorListenerAdapter {
    public final Function0 onFinish;

    /**
     * Never reset, so after one cancel this listener never calls onFinish again.
     */
    public boolean cancelled;

    public CancelAwareAnimatorListener(Function0 onFinish) {
        super();
        this.onFinish = onFinish;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        this.cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Android also calls onAnimationEnd after a cancel, and this flag tells the two apart.
        if (this.cancelled) {
            return;
        }
        onFinish.invoke();
    }
}
