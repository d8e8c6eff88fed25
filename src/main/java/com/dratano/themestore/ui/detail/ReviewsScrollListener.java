/*
 * Asks ThemeReviewsActivity for more reviews when onLoadMore fires, but only while hasMoreReviews
 * is true.
 */
package com.dratano.themestore.ui.detail;

import com.widget.scroll.EndlessScrollListener;

class ReviewsScrollListener extends EndlessScrollListener {

    final ThemeReviewsActivity activity;

    ReviewsScrollListener(ThemeReviewsActivity activity, int visibleThreshold, int pageToStartOn) {
        super(visibleThreshold, pageToStartOn);
        this.activity = activity;
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        if (activity.hasMoreReviews) {
            // Header and footer views are not reviews: 22 items with one header and one footer
            // give an offset of 20.
            int visibleCount = totalItemsCount - (activity.mList.getHeaderViewsCount() +
                    activity.mList.getFooterViewsCount());
            activity.loadReviews(visibleCount);
        }
    }

    @Override
    public void onTriggerReached() {

    }
}
