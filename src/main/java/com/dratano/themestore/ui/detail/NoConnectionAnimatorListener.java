/*
 * Runs when the hide animation of the no-connection panel ends. It puts the panel's alpha and
 * translation back to rest and marks it INVISIBLE, so showRetryButton later sees it as not visible
 * and animates it in from a known state.
 */
package com.dratano.themestore.ui.detail;

import android.animation.Animator;
import android.view.View;

class NoConnectionAnimatorListener implements Animator.AnimatorListener {

    final ThemeReviewsActivity activity;

    NoConnectionAnimatorListener(ThemeReviewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // NOP
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        activity.noConnectionContainer.setAlpha(1f);
        activity.noConnectionContainer.setTranslationY(0);
        // INVISIBLE, not GONE, keeps its layout space; hideNoConnection checks for this value to
        // skip hiding twice.
        activity.noConnectionContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // NOP
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        // NOP
    }
}
