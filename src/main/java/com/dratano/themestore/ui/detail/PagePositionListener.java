/*
 * Keeps in the fragment the highest preview page index selected so far; Math.max means paging back
 * never lowers it, e.g. selecting 0, 3, then 1 leaves 3.
 */
package com.dratano.themestore.ui.detail;

import android.support.v4.view.ViewPager;

class PagePositionListener implements ViewPager.OnPageChangeListener {

    final ComponentDetailFragment fragment;

    PagePositionListener(ComponentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // NOP
    }

    @Override
    public void onPageSelected(int position) {
        fragment.lastPreviewScroll = Math.max(fragment.lastPreviewScroll, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // NOP
    }
}
