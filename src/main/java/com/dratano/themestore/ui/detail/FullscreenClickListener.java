/*
 * Puts the detail screen into fullscreen on click, but only when the scroll view can scroll and
 * the fragment's background is set. It locks scrolling, tells the header controller and the
 * activity to enter fullscreen, then places the page indicator at the bottom of the visible area
 * and logs the click.
 */
package com.dratano.themestore.ui.detail;

import android.view.View;
import android.widget.FrameLayout;

class FullscreenClickListener implements View.OnClickListener {
    final ComponentDetailFragment fragment;

    FullscreenClickListener(ComponentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.scrollView.isScrollable() && fragment.backgroundSet) {
            fragment.scrollView.setScrollingEnabled(false);
            fragment.headerController.enterFullscreen();
            fragment.getStoreActivity().enterFullscreen();

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)
                    fragment.pageIndicator.getLayoutParams();
            // The margin puts the indicator at the bottom of the scroll view's first screen, and
            // translating by scrollY moves it to the bottom of the current viewport: height 1000,
            // indicator 40 and scrollY 300 give margin 960, shifted down by 300.
            layoutParams.topMargin = fragment.scrollView.getHeight() -
                    fragment.pageIndicator.getHeight();
            fragment.pageIndicator.setLayoutParams(layoutParams);
            fragment.pageIndicator.setVisibility(View.VISIBLE);
            fragment.pageIndicator.setTranslationY(fragment.scrollView.getScrollY());
            fragment.mStats.trackThemeAction(fragment.packageName, "fullscreen_clicked");
        }
    }
}
