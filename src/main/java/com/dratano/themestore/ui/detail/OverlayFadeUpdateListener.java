/*
 * Per-frame listener for the overlay fade-in: it raises both background layers from 0 to the split
 * set by finalAlpha, in step with the icon fade-in.
 */
package com.dratano.themestore.ui.detail;

import android.animation.ValueAnimator;

class OverlayFadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ActionBarAlphaController controller;
    final int finalAlpha;

    OverlayFadeUpdateListener(ActionBarAlphaController controller, int finalAlpha) {
        this.controller = controller;
        this.finalAlpha = finalAlpha;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float)animation.getAnimatedValue();
        // value runs from 0 to 1; e.g. finalAlpha 102 at 0.5 gives layer 0 76 and layer 1 51.
        controller.overlayDrawable.getDrawable(0).setAlpha((int) ((255 - finalAlpha) * value));
        // At value 1 the layers reach 255 - finalAlpha and finalAlpha, the same split
        // setSlideOffset would set for that offset.
        controller.overlayDrawable.getDrawable(1).setAlpha((int) (finalAlpha * value));
    }
}
