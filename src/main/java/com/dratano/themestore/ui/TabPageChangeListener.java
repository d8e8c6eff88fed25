/*
 * Page listener for TabbedBrowseFragment's pager. Each time a page is selected, it records an
 * action in the fragment's stats, but only once the fragment's stateRestored flag is true; the
 * scrolling callbacks do nothing.
 */
package com.dratano.themestore.ui;

import android.support.v4.view.ViewPager;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final TabbedBrowseFragment tabbedFragment;

    TabPageChangeListener(TabbedBrowseFragment tabbedBrowseFragment) {
        tabbedFragment = tabbedBrowseFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (tabbedFragment.stateRestored) {
            tabbedFragment.mStats.markActionOccurred();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
