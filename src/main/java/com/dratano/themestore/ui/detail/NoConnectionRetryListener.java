/*
 * Click handler that reads the reviews activity's package-visible fields and calls its loaders
 * directly, so it must stay in the same package as that activity.
 */
package com.dratano.themestore.ui.detail;

import android.view.View;

/**
 * Retry on the reviews screen: requests the details again if none arrived, and the reviews from
 * the number already shown.
 */
class NoConnectionRetryListener implements View.OnClickListener {
    final ThemeReviewsActivity activity;

    NoConnectionRetryListener(ThemeReviewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.themeDetails == null) {
            activity.loadDetails();
        }
        // The adapter's count is the starting offset, so reviews already listed are not requested
        // again.
        activity.loadReviews(activity.reviewsAdapter.getCount());
    }
}
