/*
 * Moves the detail fragment into an error state and redraws it. The Volley error is never
 * inspected, so every failure is handled the same way, including the null error passed in by
 * DetailsResponseListener.
 */
package com.dratano.themestore.ui.detail;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A failed details request shows the error text and the retry button.
 */
class DetailsErrorListener implements Response.ErrorListener {
    final ComponentDetailFragment fragment;

    DetailsErrorListener(ComponentDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.state = ComponentDetailFragment.VIEW_STATE_ERROR_NO_RETRY;
        fragment.updateViewState(false);
    }
}
