/*
 * On any tap, asks the reviews screen to load the page its paging scroll listener reports as the
 * next one.
 */
package com.dratano.themestore.ui.detail;

import android.view.View;

class LoadReviewsClickListener implements View.OnClickListener {
    final ThemeReviewsActivity activity;
    LoadReviewsClickListener(ThemeReviewsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.loadReviews(activity.pagingScrollListener.getNextPage());
    }
}
