package com.dratano.themestore.ui.detail;

import android.animation.ValueAnimator;

/**
 * Used by animateOverlayIn. It sets the icon alpha straight from the 0..255 animator value; the
 * overlay layers are animated separately.
 */
class ActionBarFadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ActionBarAlphaController outer;

    ActionBarFadeUpdateListener(ActionBarAlphaController outer) {
        this.outer = outer;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int alpha = (Integer)animation.getAnimatedValue();
        outer.upDrawable.setAlpha(alpha);
        outer.homeDrawable.setAlpha(alpha);
        if (outer.extraDrawable != null) {
            outer.extraDrawable.setAlpha(alpha);
        }
    }
}
