/*
 * Forwards every animation frame to CircleProgressView.updateSweep, which turns the interpolated
 * fraction into the remaining arc and redraws.
 */
package com.c3733.sdk.gamescript.core.automation;

import android.animation.ValueAnimator;

final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private CircleProgressView view;

    ProgressUpdateListener(CircleProgressView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        view.updateSweep(valueAnimator);
    }
}
