/*
 * Drives the details-screen ActionBar from a scroll offset and from drawer slides. The background
 * is a two-layer drawable whose layer 0 and layer 1 alphas cross-fade as 255 - a and a, with a =
 * offset * 255, while the logo, up/burger and optional search icons are tinted along a colour
 * between an initial and a scrolled colour. onFragmentVisible() must run before scroll or drawer
 * updates look right, because it installs the background and loads the colours, which are 0 until
 * then. While the drawer is open, scroll updates are ignored. fadeOut() and fadeIn() animate the
 * icons and background over 300 ms.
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
import com.dratano.themestore.ui.IFragmentVisible;
import com.dratano.themestore.util.ThemeUtils;

/**
 * This receives scroll and drawer events and then makes the ActionBar fade in/out and
 * tints its icons based off the current events
 */
@SuppressWarnings("deprecation")
public class ActionBarFader implements DrawerLayout.DrawerListener, IFragmentVisible {
    /**
     * Static and shared by every instance; both are stateless, so sharing is harmless.
     */
    private static final ArgbEvaluator mRGBEvaluator = new ArgbEvaluator();
    private static final AccelerateDecelerateInterpolator mInterpolator =
            new AccelerateDecelerateInterpolator();

    /**
     * Mutated copy of the ab_overlay layer list; its layer 0 and layer 1 are the two cross-faded
     * backgrounds.
     */
    private LayerDrawable mActionBarBackgroundDrawable;
    private ColorFilter mLogoColorFilter;

    private int mInitialLogoColor;
    private int mScrolledLogoColor;
    /**
     * Last reported scroll offset, kept so drawer slides, fadeIn() and onFragmentVisible() can
     * rebuild the matching state.
     */
    private float mScrollOffset;
    private Drawable mThemeUpBurger;
    /**
     * Set while the drawer is fully open so page scrolling cannot overwrite the drawer-driven
     * look.
     */
    private boolean isOpened = false;
    private Drawable mLogo;
    private Activity mActivity;
    private int mInitialTitleTextColor;
    private int mFinalTitleTextColor;
    private TextView mActionBarTitleView;
    private Drawable mSearchBtn;

    // the members below are used for saving state when our app is paused
    private int mOpaqueAlpha = -1;
    private int mShadowAlpha = -1;

    public ActionBarFader(Activity activity) {
        mActivity = activity;
        mActionBarBackgroundDrawable =
                (LayerDrawable) mActivity.getResources().getDrawable(R.drawable.ab_overlay);
        // mutate the drawable so we can set the alpha as we will be changing the alpha of
        // the drawable
        mActionBarBackgroundDrawable = (LayerDrawable) mActionBarBackgroundDrawable.mutate();
        mThemeUpBurger = ThemeUtils.getUpButton(mActivity).getDrawable();
        mLogo = ThemeUtils.getHomeButton(mActivity).getDrawable();
    }

    public void onScrollChanged(float scrollOffset) {
        mScrollOffset = scrollOffset;
        if (!isOpened) {
            // Action Bar
            int newAlpha = (int)(scrollOffset * 255);
            mActionBarBackgroundDrawable.getDrawable(0).setAlpha(255 - newAlpha);
            mActionBarBackgroundDrawable.getDrawable(1).setAlpha(newAlpha);

            // The accelerate-decelerate curve keeps the tint slow at both ends: 0.25 maps to about
            // 0.146, and 0.5 to 0.5.
            float acceleratedRatio = mInterpolator.getInterpolation(scrollOffset);
            int adjustedColor = (Integer) mRGBEvaluator.evaluate(
                    acceleratedRatio, mInitialLogoColor, mScrolledLogoColor);

            // A new SRC_ATOP filter is built for each offset; it replaces the icon's colour while
            // keeping its alpha shape.
            mLogoColorFilter = new PorterDuffColorFilter(adjustedColor, PorterDuff.Mode.SRC_ATOP);
            mLogo.setColorFilter(mLogoColorFilter);
            if (mSearchBtn != null) {
                mSearchBtn.setColorFilter(mLogoColorFilter);
            }
            mThemeUpBurger.setColorFilter(mLogoColorFilter);
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // Drawer slide adds to the scroll offset and is capped at 1, so scroll 0.7 plus slide 0.5
        // gives 1.0 and a fully opaque layer 1.
        float newOffset = Math.min(mScrollOffset + slideOffset, 1.0f);

        // Logo tinting
        float acceleratedRatio = mInterpolator.getInterpolation(newOffset);
        int adjustedColor = (Integer) mRGBEvaluator.evaluate(
                acceleratedRatio, mInitialLogoColor, mScrolledLogoColor);

        mLogoColorFilter = new PorterDuffColorFilter(adjustedColor, PorterDuff.Mode.SRC_ATOP);
        mLogo.setColorFilter(mLogoColorFilter);
        if (mSearchBtn != null) {
            mSearchBtn.setColorFilter(mLogoColorFilter);
        }

        // Action Bar
        int newAlpha = (int)(newOffset * 255);
        mActionBarBackgroundDrawable.getDrawable(0).setAlpha(255 - newAlpha);
        mActionBarBackgroundDrawable.getDrawable(1).setAlpha(newAlpha);

        // Action Bar Title
        if (mActionBarTitleView != null) {
            // The title colour follows the raw slide offset, not the combined offset or the curve,
            // so it depends on the drawer alone.
            adjustedColor = (Integer) mRGBEvaluator.evaluate(
                    slideOffset, mInitialTitleTextColor, mFinalTitleTextColor);
            mActionBarTitleView.setTextColor(adjustedColor);
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        isOpened = true;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        isOpened = false;
    }

    public void fadeOut() {
        // Starting alphas are captured once and then scaled: with a shadow alpha of 200 and val
        // 128, layer 0 gets 200 * 128 / 255 = 100.
        final int shadowAlpha = mActionBarBackgroundDrawable.getDrawable(0).getAlpha();
        final int opaqueBgAlpha = mActionBarBackgroundDrawable.getDrawable(1).getAlpha();
        // Starts from the logo's current alpha, so a fade-out that begins part-way continues from
        // there.
        ValueAnimator hamburgerAnim = ValueAnimator.ofInt(mLogo.getAlpha(), 0);
        hamburgerAnim.setDuration(300);
        hamburgerAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                mThemeUpBurger.setAlpha(val);
                mLogo.setAlpha(val);
                mActionBarBackgroundDrawable.getDrawable(0).setAlpha(shadowAlpha * val / 255);
                mActionBarBackgroundDrawable.getDrawable(1).setAlpha(opaqueBgAlpha * val / 255);
                if (mSearchBtn != null) {
                    mSearchBtn.setAlpha(val);
                }
            }
        });
        hamburgerAnim.start();
    }

    public void fadeIn() {
        // Icons always go from 0 to 255, whatever their alpha was before.
        ValueAnimator hamburgerAnim = ValueAnimator.ofInt(0, 255);
        hamburgerAnim.setDuration(300);
        hamburgerAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int val = (Integer) valueAnimator.getAnimatedValue();
                mThemeUpBurger.setAlpha(val);
                mLogo.setAlpha(val);

                if (mSearchBtn != null) {
                    mSearchBtn.setAlpha(val);
                }
            }
        });
        // background alpha matching the last known scroll offset
        final int finalApha = (int) (255 * mScrollOffset);
        ValueAnimator abAnimator = ValueAnimator.ofFloat(0, 1);
        abAnimator.setDuration(300);
        abAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float val = (Float) valueAnimator.getAnimatedValue();
                mActionBarBackgroundDrawable.getDrawable(0).setAlpha(
                        (int) ((255 - finalApha) * val));
                mActionBarBackgroundDrawable.getDrawable(1).setAlpha(
                        (int) (finalApha * val));
            }
        });
        // Both animators run together, so the icons and background finish in the same 300 ms.
        AnimatorSet set = new AnimatorSet();
        set.play(hamburgerAnim).with(abAnimator);
        set.start();
    }

    public void onDetach() {
        // Removes the tint from the icon drawables; the background alphas are left as they are.
        mLogo.setColorFilter(null);
        mThemeUpBurger.setColorFilter(null);
        if (mSearchBtn != null) {
            mSearchBtn.setColorFilter(null);
        }
    }

    public void onPause() {
        // save off the alpha values for the AB background
        mShadowAlpha = mActionBarBackgroundDrawable.getDrawable(0).getAlpha();
        mOpaqueAlpha = mActionBarBackgroundDrawable.getDrawable(1).getAlpha();
    }

    @Override
    public void onFragmentVisible() {
        // Installs the shared mutated drawable so the later alpha changes show up in the
        // ActionBar.
        mActivity.getActionBar().setBackgroundDrawable(mActionBarBackgroundDrawable);

        mInitialLogoColor =
                mActivity.getResources().getColor(R.color.details_ab_logo_color_initial);
        mScrolledLogoColor =
                mActivity.getResources().getColor(R.color.details_ab_logo_color_scrolled);
        mActivity.getActionBar().setDisplayOptions(
                ActionBar.DISPLAY_USE_LOGO, ActionBar.DISPLAY_USE_LOGO);

        mInitialTitleTextColor =
                mActivity.getResources().getColor(R.color.details_ab_title_color_initial);
        mFinalTitleTextColor =
                mActivity.getResources().getColor(R.color.details_ab_title_color_final);
        // May be null; onDrawerSlide checks it before tinting the title.
        mActionBarTitleView = ThemeUtils.getActionBarTitle(mActivity);

        // set the state of the ActionBar when we resume
        onScrollChanged(mScrollOffset);
    }

    /**
     * Optional; while null, the search icon is neither tinted nor faded.
     */
    public void setSearchButtonDrawable(Drawable searchBtn) {
        mSearchBtn = searchBtn;
    }
}
