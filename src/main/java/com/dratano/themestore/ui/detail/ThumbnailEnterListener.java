/*
 * One-shot pre-draw listener. It sets the image view's scale and vertical offset to match the
 * captured thumbnail, then animates it back to its laid-out position at full scale.
 */
package com.dratano.themestore.ui.detail;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.dratano.themestore.util.ThemeUtils;

class ThumbnailEnterListener implements ViewTreeObserver.OnPreDrawListener {
    final DetailImageFragment fragment;
    final ViewTreeObserver observer;
    final Rect thumbnailRect;
    final int thumbnailTop;
    final int thumbnailBottom;

    ThumbnailEnterListener(DetailImageFragment fragment, ViewTreeObserver observer, Rect thumbnailRect, int thumbnailTop, int thumbnailBottom) {
        this.fragment = fragment;
        this.observer = observer;
        this.thumbnailRect = thumbnailRect;
        this.thumbnailTop = thumbnailTop;
        this.thumbnailBottom = thumbnailBottom;
    }

    @Override
    public boolean onPreDraw() {
        // The listener removes itself first, so this setup runs on a single frame only.
        observer.removeOnPreDrawListener(this);

        final Rect finalBounds = ThemeUtils.getScaledDrawableBounds(fragment.imageView);
        int finalWidth = finalBounds.width();
        int finalHeight = finalBounds.height();
        int finalBoundsBottom = fragment.imageView.getBottom();
        // With thumbnailTop 100, finalBoundsTop 0, thumbnailBottom 300 and finalBoundsBottom 900,
        // the starting translation is 100 + (300 - 900) / 2 = -200.
        int finalBoundsTop = ((View) fragment.imageView.getParent()).getTop();

        // A 200-pixel-wide thumbnail against an 800-pixel final width gives a start scale of 0.25.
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

        // Returning false cancels this frame's draw, so the view is never shown unscaled before
        // the animation starts.
        return false;
    }
}
