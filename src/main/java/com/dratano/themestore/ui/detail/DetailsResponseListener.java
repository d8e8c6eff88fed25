/*
 * Called by Volley with the parsed details reply. On success it stores the details on the
 * fragment, hands them to the pager adapter, refreshes the page indicator and switches the view to
 * content.
 */
package com.dratano.themestore.ui.detail;

import com.android.volley.Response;
import com.dratano.themes.store.api.v1.SingleResponse;
import com.dratano.themes.store.api.v1.listings.ThemeDetails;

/**
 * Shows the loaded details on the detail page. A reply with errors or without a result is handled
 * as a failed request.
 */
class DetailsResponseListener implements Response.Listener<SingleResponse<ThemeDetails>> {
    final ComponentDetailFragment fragment;

    DetailsResponseListener(ComponentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(SingleResponse<ThemeDetails> response) {
        if (response == null || response.getErrors() != null || response.getResult() == null) {
            // Delegates to the fragment's own error listener with a null error, so bad replies and
            // network failures end in the same state.
            fragment.errorListener.onErrorResponse(null);
            return;
        }
        // The page may have been closed while the request ran.
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.themeDetails = response.getResult();
        fragment.state = ComponentDetailFragment.VIEW_STATE_CONTENT;
        fragment.pagerAdapter.setThemeDetails(fragment.themeDetails);
        fragment.pageIndicator.notifyDataSetChanged();
        fragment.updateViewState(true);
    }
}
