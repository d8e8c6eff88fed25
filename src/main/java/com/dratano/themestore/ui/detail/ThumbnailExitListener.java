/*
 * Pre-draw listener that runs once on the next frame. It places the image view at the captured
 * thumbnail scale and offset, then animates the translation to 0 and the scale to 1.
 */
package com.dratano.themestore.ui.detail;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.dratano.themestore.util.ThemeUtils;

class ThumbnailExitListener implements ViewTreeObserver.OnPreDrawListener {
    final DetailImageFragment fragment;
    final ViewTreeObserver observer;
    final Rect thumbnailRect;
    final int thumbnailTop;
    final int thumbnailBottom;

    ThumbnailExitListener(DetailImageFragment fragment, ViewTreeObserver observer, Rect thumbnailRect, int thumbnailTop, int thumbnailBottom) {
        this.fragment = fragment;
        this.observer = observer;
        this.thumbnailRect = thumbnailRect;
        this.thumbnailTop = thumbnailTop;
        this.thumbnailBottom = thumbnailBottom;
    }

    @Override
    public boolean onPreDraw() {
        // Unregistering before anything else keeps the listener from firing again on later frames.
        observer.removeOnPreDrawListener(this);

        final Rect finalBounds = ThemeUtils.getScaledDrawableBounds(fragment.imageView);
        int finalWidth = finalBounds.width();
        int finalHeight = finalBounds.height();
        int finalBoundsBottom = fragment.imageView.getBottom();
        // Example: with thumbnailTop 50, finalBoundsTop 0, thumbnailBottom 250 and
        // finalBoundsBottom 650, the start translation is 50 + (250 - 650) / 2 = -150.
        int finalBoundsTop = ((View) fragment.imageView.getParent()).getTop();

        // Each scale is the thumbnail size over the final size; a 300-pixel thumbnail height
        // against 900 gives 0.333.
        float scaleX = (float) thumbnailRect.width() / finalWidth;
        float scaleY = (float) thumbnailRect.height() / finalHeight;

        // Start at the thumbnail's size and offset, then animate to full size
        fragment.imageView.setTranslationY(thumbnailTop - finalBoundsTop + ((thumbnailBottom - finalBoundsBottom) / 2));
        fragment.imageView.setScaleX(scaleX);
        fragment.imageView.setScaleY(scaleY);

        fragment.imageView.animate()
                .translationY(0)
                .scaleX(1)
                .scaleY(1)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();

        // False skips drawing this frame, so the first visible frame already has the starting
        // transforms.
        return false;
    }
}
