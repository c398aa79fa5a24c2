/*
 * Ends one CircleProgressView run. It calls the view's finish listener at most once, then clears
 * the listener and the animator, so a later reset has nothing to cancel and the next start begins
 * with no listener.
 */
package com.c3733.sdk.gamescript.core.automation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ProgressEndListener extends AnimatorListenerAdapter {
    private CircleProgressView view;

    ProgressEndListener(CircleProgressView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (view.finishListener != null) {
            view.finishListener.onFinished();
        }
        view.finishListener = null;
        view.animator = null;
    }
}
