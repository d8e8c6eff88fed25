/*
 * Drives the action bar's look on the detail screen from a scroll fraction and from a navigation
 * drawer's slide. It cross-fades the two layers of its own background drawable and tints the home,
 * up and optional extra icons between two colors. updateActionBar installs the background, loads
 * the colors and title view, then reapplies the stored offset; until it runs, all four colors are
 * 0. setSlideOffset always records the scroll fraction but redraws only while the drawer is not
 * open (onDrawerOpened to onDrawerClosed), and onDrawerSlide draws from the sum of both offsets.
 * animateOverlayOut and animateOverlayIn run 300 ms fades through listener classes in this
 * package, which write straight to the package-private drawable fields.
 */
package com.dratano.themestore.ui.detail;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.ActionBar;
import android.app.Activity;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.dratano.themestore.R;
import com.dratano.themestore.ui.ActionBarHost;
import com.dratano.themestore.util.ThemeUtils;

public class ActionBarAlphaController implements DrawerLayout.DrawerListener,
        ActionBarHost {

    /**
     * Shared by every instance; eases the offset before color blending, so the tint changes slowly
     * near 0 and 1 and fastest in the middle.
     */
    private static final AccelerateDecelerateInterpolator interpolator =
            new AccelerateDecelerateInterpolator();
    private static final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    /**
     * Layer 0 and layer 1 always get complementary alphas summing to 255 in the offset-driven
     * paths, so one fades out as the other fades in.
     */
    LayerDrawable overlayDrawable;
    Drawable upDrawable;
    Drawable homeDrawable;
    Drawable extraDrawable;
    /**
     * Loaded in updateActionBar; they stay 0 until then, so tinting earlier blends between zero
     * colors.
     */
    private int initialLogoColor, scrolledLogoColor;
    private int initialTitleColor, finalTitleColor;
    private TextView titleView;
    private ColorFilter colorFilter;
    /**
     * Last scroll fraction, expected in 0..1; animateOverlayIn also reads it to find the overlay
     * alpha to fade back to.
     */
    private float slideOffset;
    private boolean drawerDragging = false;
    /**
     * Filled by onPause with the two layer alphas; -1 means onPause has not run.
     */
    private int savedOverlayAlpha1 = -1, savedOverlayAlpha0 = -1;

    private Activity mActivity;

    public ActionBarAlphaController(Activity activity) {
        mActivity = activity;
        overlayDrawable = (LayerDrawable)this.mActivity.getResources()
                .getDrawable(R.drawable.ab_overlay);
        // mutate() gives this drawable its own state, so the alpha changes made here do not show
        // up in other drawables loaded from the same resource.
        overlayDrawable = (LayerDrawable)overlayDrawable.mutate();
        upDrawable = ThemeUtils.getUpButton(this.mActivity).getDrawable();
        homeDrawable = ThemeUtils.getHomeButton(this.mActivity).getDrawable();
    }

    /**
     * Example: 0.4 gives rawAlpha 102, so layer 0 gets 153 and layer 1 gets 102, and the icon
     * color is the blend at the eased offset.
     */
    public void setSlideOffset(float slideOffset) {
        this.slideOffset = slideOffset;
        // While the drawer is open its own slide callback owns the visuals; the offset is still
        // stored so a later redraw uses it.
        if (!drawerDragging) {
            final int rawAlpha = (int) (255 * slideOffset);
            overlayDrawable.getDrawable(0).setAlpha(255 - rawAlpha);
            overlayDrawable.getDrawable(1).setAlpha(rawAlpha);
            float interpolatedOffset = interpolator.getInterpolation(slideOffset);
            int color2Use = (Integer) argbEvaluator.evaluate(
                    interpolatedOffset,
                    initialLogoColor,
                    scrolledLogoColor);
            // SRC_ATOP paints the color only over the icon's opaque pixels, so the icon keeps its
            // shape and takes on the tint.
            colorFilter = new PorterDuffColorFilter(color2Use, PorterDuff.Mode.SRC_ATOP);
            homeDrawable.setColorFilter(colorFilter);
            if (extraDrawable != null) {
                extraDrawable.setColorFilter(colorFilter);
            }
            // The up icon gets the tint here; onDrawerSlide below tints only home and extra.
            upDrawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // Drawer slide adds to the scroll position and is capped at 1: scroll 0.7 plus drawer 0.5
        // gives 1.0, so layer 1 is fully opaque and the icons take scrolledLogoColor.
        final float clampedOffset = Math.min(this.slideOffset + slideOffset, 1.0f);
        float interpolatedOffset = interpolator.getInterpolation(clampedOffset);
        int color2Use = (Integer) argbEvaluator.evaluate(
                interpolatedOffset,
                initialLogoColor,
                scrolledLogoColor);
        colorFilter = new PorterDuffColorFilter(color2Use, PorterDuff.Mode.SRC_ATOP);
        homeDrawable.setColorFilter(colorFilter);
        if (extraDrawable != null) {
            extraDrawable.setColorFilter(colorFilter);
        }
        final int rawAlpha = (int) (255 * clampedOffset);
        overlayDrawable.getDrawable(0).setAlpha(255 - rawAlpha);
        overlayDrawable.getDrawable(1).setAlpha(rawAlpha);

        // The title is colored only once updateActionBar has found it, and its blend follows the
        // drawer offset alone, not the capped sum used for the icons.
        if (titleView != null) {
            int titleColor = (Integer) argbEvaluator.evaluate(
                    slideOffset,
                    initialTitleColor,
                    finalTitleColor);
            titleView.setTextColor(titleColor);
        }
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // Stays true until onDrawerClosed, so any scroll updates in between are stored but not
        // drawn.
        drawerDragging = true;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        drawerDragging = false;
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        // NOP
    }

    /**
     * Fades the icons from the home drawable's current alpha to 0 and scales the overlay layers
     * down from their current alphas.
     */
    public void animateOverlayOut() {
        // The current layer alphas are captured so the fade-out scales down from whatever they are
        // now, not from 255.
        final int startAlpha1 = overlayDrawable.getDrawable(0).getAlpha();
        final int startAlpha2 = overlayDrawable.getDrawable(1).getAlpha();
        // The home icon's alpha is the start value; the listener applies the same value to all
        // icons each frame.
        ValueAnimator animator = ValueAnimator.ofInt(homeDrawable.getAlpha(), 0);
        animator.setDuration(300L);
        animator.addUpdateListener(new ActionBarAlphaUpdateListener(this, startAlpha1, startAlpha2));
        animator.start();
    }

    public void animateOverlayIn() {
        ValueAnimator animator = ValueAnimator.ofInt(0, 0xff);
        animator.setDuration(300L);
        animator.addUpdateListener(new ActionBarFadeUpdateListener(this));

        // The overlay is faded back to the split that setSlideOffset gives; e.g. slideOffset 0.4
        // gives 102, so layer 1 ends at 102 and layer 0 at 153.
        int finalAlpha = (int) (slideOffset * 0xff);
        ValueAnimator animator2 = ValueAnimator.ofFloat(0, 1);
        animator2.setDuration(300L);
        animator2.addUpdateListener(new OverlayFadeUpdateListener(this, finalAlpha));

        AnimatorSet animatorSet = new AnimatorSet();
        // Both animators start together and share the 300 ms duration, so the icons and the
        // overlay reach full strength on the same frame.
        animatorSet.play(animator).with(animator2);
        animatorSet.start();
    }

    @Override
    public void updateActionBar() {
        ActionBar actionBar = mActivity.getActionBar();
        actionBar.setBackgroundDrawable(overlayDrawable);
        initialLogoColor =
                mActivity.getResources().getColor(R.color.details_ab_logo_color_initial);
        scrolledLogoColor =
                mActivity.getResources().getColor(R.color.details_ab_logo_color_scrolled);
        mActivity.getActionBar().setDisplayOptions(
                ActionBar.DISPLAY_USE_LOGO, ActionBar.DISPLAY_USE_LOGO);
        initialTitleColor =
                mActivity.getResources().getColor(R.color.details_ab_title_color_initial);
        finalTitleColor =
                mActivity.getResources().getColor(R.color.details_ab_title_color_final);
        titleView = ThemeUtils.getActionBarTitle(mActivity);
        // Reapplying the stored offset makes the new background and icon tint match the current
        // scroll at once, instead of waiting for the next scroll event.
        setSlideOffset(slideOffset);
    }

    public void onDetach() {
        // Removes the tint from the icons so they show their own colors again.
        homeDrawable.setColorFilter(null);
        upDrawable.setColorFilter(null);
        if (extraDrawable != null) {
            extraDrawable.setColorFilter(null);
        }
    }

    /**
     * After this call the drawable is tinted and faded with the other icons from the next update
     * on; it gets no tint until then.
     */
    public void setExtraDrawable(Drawable drawable) {
        this.extraDrawable = drawable;
    }

    public void onPause() {
        savedOverlayAlpha0 = overlayDrawable.getDrawable(0).getAlpha();
        savedOverlayAlpha1 = overlayDrawable.getDrawable(1).getAlpha();
    }
}
