package com.dratano.themestore.ui.detail;

import com.android.volley.Response;
import com.dratano.themes.store.api.v1.SingleResponse;
import com.dratano.themes.store.api.v1.listings.ThemeDetails;

class ThemeDetailsListener implements Response.Listener<SingleResponse<ThemeDetails>> {

    final ThemeReviewsActivity activity;

    ThemeDetailsListener(ThemeReviewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(SingleResponse<ThemeDetails> details) {
        onThemeDetailsLoaded(details);
    }

    public void onThemeDetailsLoaded(SingleResponse<ThemeDetails> details) {
        // Details and reviews load separately. The state changes only once both flags are clear,
        // so whichever finishes last calls setState(STATE_LOADED).
        activity.detailsLoading = false;
        if (!activity.reviewsLoading) {
            activity.setState(ThemeReviewsActivity.STATE_LOADED);
        }
        activity.themeDetails = details.getResult();
        activity.refreshViews();
    }
}
