/*
 * Volley error callback shared by the details and reviews requests: it clears both loading flags
 * and switches the screen to the error state, which shows the retry button.
 */
package com.dratano.themestore.ui.detail;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ReviewsErrorListener implements Response.ErrorListener {
    final ThemeReviewsActivity activity;

    ReviewsErrorListener(ThemeReviewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.reviewsLoading = false;
        activity.detailsLoading = false;
        activity.setState(ThemeReviewsActivity.STATE_ERROR);
    }
}
