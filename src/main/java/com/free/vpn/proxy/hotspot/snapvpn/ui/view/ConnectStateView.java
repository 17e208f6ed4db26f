/*
 * A ConstraintLayout that shows connection progress as a circular progress view (id
 * progress_connect) plus a Lottie animation (id anim_connecting), both driven by a status string.
 * onFinishInflate builds two animators on the progress view and applies "stoped". After that,
 * setStatus maps four status strings to playing or cancelling the Lottie view, starting or
 * cancelling the animators, and moving progress to 0 or 1000 over one second. setStatus reads
 * firstAnim and secondAnim, so it only works once onFinishInflate has run.
 */
package com.free.vpn.proxy.hotspot.snapvpn.ui.view;

import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.airbnb.lottie.LottieAnimationView;
import com.free.vpn.proxy.superspotabc.R;

import app.view.ids.ViewIds;
import app.proxy.core.base.common.shared.ui.widget.AnimatorEndListener;

import java.util.HashMap;

import kotlin.jvm.internal.Ref;

public final class ConnectStateView extends androidx.constraintlayout.widget.ConstraintLayout {
    /**
     * Must match setStatus's case labels exactly, spelling "stoped" included. setState only stores
     * a value and leaves every view and animator untouched.
     */
    public java.lang.String state = "stoped";
    public android.animation.ObjectAnimator firstAnim;
    public android.animation.ObjectAnimator secondAnim;
    public java.util.HashMap viewCache;
    
    public ConnectStateView(@org.jetbrains.annotations.NotNull
    android.content.Context context, @org.jetbrains.annotations.NotNull
    android.util.AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_connect_state, this, true);
    }
    
    /**
     * Reads the field directly, so it returns null until onFinishInflate has built the animator.
     */
    public static final ObjectAnimator secondAnimOf(ConnectStateView view) {
        return view.secondAnim;
    }
    
    @org.jetbrains.annotations.NotNull
    public final java.lang.String getState() {
        return state;
    }
    
    public final void setState(@org.jetbrains.annotations.NotNull
    java.lang.String value) {
        state = value;
    }
    
    @java.lang.Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Starts false and goes only to the end listener below; nothing else in this class reads
        // or writes it.
        Ref.BooleanRef isCanceled = new Ref.BooleanRef();
        isCanceled.element = false;
        // Progress runs on a 0 to 1000 scale here. These two animators stop at 800 and 980, and
        // only animateProgress(1) reaches 1000.
        firstAnim = ObjectAnimator.ofInt((CircularProgressView) findCachedView(ViewIds.progress_connect),
                "progress", 0, 800);
        firstAnim.setDuration(5000L);
        secondAnim = ObjectAnimator.ofInt((CircularProgressView) findCachedView(ViewIds.progress_connect),
                "progress", 800, 980);
        secondAnim.setDuration(10000L);
        secondAnim.setInterpolator(new LinearInterpolator());
        // Only firstAnim gets this listener. Nothing in this class starts secondAnim directly; the
        // listener receives this view and the flag.
        firstAnim.addListener(new AnimatorEndListener(this, isCanceled));
        // Shows the idle state at once: the Lottie view is stopped but visible, and progress
        // animates from its current value down to 0.
        setStatus("stoped");
    }
    
    // Animates the progress from its current value to value * 1000 within one second.
    public final void animateProgress(int value) {
        CircularProgressView progressView = (CircularProgressView) findCachedView(ViewIds.progress_connect);
        int currentProgress = progressView.getProgress();
        // Example: value 1 with a current progress of 800 animates 800 to 1000. Value 0 animates
        // to 0.
        ObjectAnimator progressLastAnim = ObjectAnimator.ofInt(progressView, "progress", currentProgress, value * 1000);
        progressLastAnim.setDuration(1000L);
        progressLastAnim.setInterpolator(new LinearInterpolator());
        progressLastAnim.start();
    }
    
    public final void setStatus(@org.jetbrains.annotations.NotNull
    java.lang.String status) {
        state = status;
        switch (status) {
            case "stoped": {
                ((LottieAnimationView) findCachedView(ViewIds.anim_connecting)).cancelAnimation();
                ((LottieAnimationView) findCachedView(ViewIds.anim_connecting)).setVisibility(View.VISIBLE);
                firstAnim.cancel();
                secondAnim.cancel();
                animateProgress(0);
                break;
            }
            case "connecting": {
                ((LottieAnimationView) findCachedView(ViewIds.anim_connecting)).playAnimation();
                ((LottieAnimationView) findCachedView(ViewIds.anim_connecting)).setVisibility(View.VISIBLE);
                // firstAnim's start value is fixed at 0, so entering connecting restarts progress
                // from 0 whatever it showed before.
                firstAnim.start();
                break;
            }
            case "connected": {
                ((LottieAnimationView) findCachedView(ViewIds.anim_connecting)).cancelAnimation();
                ((LottieAnimationView) findCachedView(ViewIds.anim_connecting)).setVisibility(View.GONE);
                firstAnim.cancel();
                secondAnim.cancel();
                animateProgress(1);
                break;
            }
            case "disconnecting": {
                ((LottieAnimationView) findCachedView(ViewIds.anim_connecting)).playAnimation();
                ((LottieAnimationView) findCachedView(ViewIds.anim_connecting)).setVisibility(View.VISIBLE);
                // No animateProgress call, so progress freezes wherever the cancelled animators
                // left it.
                firstAnim.cancel();
                secondAnim.cancel();
                break;
            }
            // An unknown status is still stored in state but changes nothing on screen.
            default:
                break;
        }
    }
    
    public android.view.View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        // A null result is stored too, but get returns null again next time, so a missing view is
        // looked up anew rather than remembered.
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }
}
