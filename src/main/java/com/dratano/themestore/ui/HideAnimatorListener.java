package com.dratano.themestore.ui;

import android.animation.Animator;
import android.view.View;

class HideAnimatorListener implements Animator.AnimatorListener {
    final PagedListFragment fragment;

    HideAnimatorListener(PagedListFragment pagedListFragment) {
        fragment = pagedListFragment;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    /**
     * INVISIBLE is the marker hideNoConnectionAnimated checks before animating again.
     */
    @Override
    public void onAnimationEnd(Animator animator) {
        fragment.noConnectionContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
