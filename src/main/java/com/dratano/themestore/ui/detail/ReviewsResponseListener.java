/*
 * Handles one page of reviews from the server. A null response, a non-null error list or null
 * results switches the screen to the error state. Otherwise it appends the reviews, marks the
 * screen loaded unless details are still loading, and records whether another page exists. If a
 * page came back empty but more exist, it asks for the next page at once.
 */
package com.dratano.themestore.ui.detail;

import com.android.volley.Response;
import com.dratano.themes.store.api.v1.PagedResponse;
import com.dratano.themes.store.api.v1.listings.ThemeReview;

class ReviewsResponseListener implements Response.Listener<PagedResponse<ThemeReview>> {

    final ThemeReviewsActivity activity;

    ReviewsResponseListener(ThemeReviewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(final PagedResponse<ThemeReview> response) {
        handleReviewsResponse(response);
    }

    public void handleReviewsResponse(final PagedResponse<ThemeReview> response) {
        if (response == null || response.getErrors() != null || response.getResults() == null) {
            // server returned an error or no results
            activity.setState(ThemeReviewsActivity.STATE_ERROR);
        } else {
            activity.reviewsLoading = false;
            // While the details request is still in flight the screen stays in the loading state.
            if(!activity.detailsLoading) {
                activity.setState(ThemeReviewsActivity.STATE_LOADED);
            }
            activity.reviewsAdapter.addReviews(response.getResults());
            activity.reviewsAdapter.notifyDataSetChanged();
            // A next-page value of 0 means this was the last page.
            activity.hasMoreReviews = response.getNextPage() != 0L;
            // An empty page adds no rows, so scrolling cannot trigger the next load; it is
            // requested here instead, using the list's current row count.
            if (activity.hasMoreReviews && response.getResults().size() == 0) {
                activity.pagingScrollListener.loadNextPage(activity.mList.getCount());
            }
        }
    }
}
