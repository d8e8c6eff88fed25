package com.dratano.themestore.ui.detail;

import android.animation.ValueAnimator;

class ActionBarAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ActionBarAlphaController outer;
    final int startAlpha1, startAlpha2;

    ActionBarAlphaUpdateListener(ActionBarAlphaController outer, int startAlpha1, int startAlpha2) {
        this.outer = outer;
        this.startAlpha1 = startAlpha1;
        this.startAlpha2 = startAlpha2;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int alpha = (Integer)animation.getAnimatedValue();
        outer.upDrawable.setAlpha(alpha);
        outer.homeDrawable.setAlpha(alpha);
        // The layers scale with the icon alpha, e.g. a start of 200 at alpha 128 gives 200 * 128 /
        // 255 = 100, and both reach 0 with the icons.
        outer.overlayDrawable.getDrawable(0).setAlpha((startAlpha1 * alpha) / 255);
        outer.overlayDrawable.getDrawable(1).setAlpha((startAlpha2 * alpha) / 255);
        if (outer.extraDrawable != null) {
            outer.extraDrawable.setAlpha(alpha);
        }
    }
}
