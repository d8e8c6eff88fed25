/*
 * Per-frame listener for the icon fade-in: it writes the animated alpha, 0 to 255, to the up, home
 * and optional extra icons, while the overlay layers fade in a separate animator.
 */
package com.dratano.themestore.ui.detail;

import android.animation.ValueAnimator;

class ActionBarFadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ActionBarAlphaController controller;

    ActionBarFadeUpdateListener(ActionBarAlphaController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int alpha = (Integer)animation.getAnimatedValue();
        controller.upDrawable.setAlpha(alpha);
        controller.homeDrawable.setAlpha(alpha);
        if (controller.extraDrawable != null) {
            controller.extraDrawable.setAlpha(alpha);
        }
    }
}
