package app.proxy.core.base.common.shared.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.free.vpn.proxy.hotspot.snapvpn.ui.view.ConnectStateView;

import kotlin.jvm.internal.Ref;

/**
 * Listens to ConnectStateView's first progress animation. When it runs to its end without being
 * cancelled, the slow second animation takes over; a cancel (setStatus) stops the chain.
 */
public final class AnimatorEndListener extends AnimatorListenerAdapter {
    public final ConnectStateView view;
    public final Ref.BooleanRef isCanceled;

    public AnimatorEndListener(ConnectStateView view, Ref.BooleanRef isCanceled) {
        this.view = view;
        this.isCanceled = isCanceled;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        isCanceled.element = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        isCanceled.element = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!isCanceled.element) {
            ConnectStateView.secondAnimOf(view).start();
        }
    }
}
