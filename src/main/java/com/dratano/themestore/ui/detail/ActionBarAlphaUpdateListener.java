/*
 * Per-frame listener for the fade-out: it gives the animated alpha to every icon and scales each
 * overlay layer's starting alpha by the same fraction, so the whole action bar fades together.
 */
package com.dratano.themestore.ui.detail;

import android.animation.ValueAnimator;

class ActionBarAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ActionBarAlphaController controller;
    final int startAlpha1, startAlpha2;

    ActionBarAlphaUpdateListener(ActionBarAlphaController controller, int startAlpha1, int startAlpha2) {
        this.controller = controller;
        this.startAlpha1 = startAlpha1;
        this.startAlpha2 = startAlpha2;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int alpha = (Integer)animation.getAnimatedValue();
        controller.upDrawable.setAlpha(alpha);
        controller.homeDrawable.setAlpha(alpha);
        // Multiplying before dividing keeps precision in integer math; e.g. start 153 at alpha 128
        // gives 19584 / 255 = 76.
        controller.overlayDrawable.getDrawable(0).setAlpha((startAlpha1 * alpha) / 255);
        controller.overlayDrawable.getDrawable(1).setAlpha((startAlpha2 * alpha) / 255);
        if (controller.extraDrawable != null) {
            controller.extraDrawable.setAlpha(alpha);
        }
    }
}
