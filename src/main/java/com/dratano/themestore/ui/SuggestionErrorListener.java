/*
 * Handles a failed suggestion request by logging a warning that includes the error. The fragment
 * and its adapter are left untouched, so the list keeps whatever it was showing before the
 * request.
 */
package com.dratano.themestore.ui;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class SuggestionErrorListener implements Response.ErrorListener {
    private static final String TAG = SuggestionErrorListener.class.getSimpleName();
    final SearchFragment fragment;

    SuggestionErrorListener(SearchFragment searchFragment) {
        fragment = searchFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Without server suggestions the recent searches stay as they are.
        Log.w(TAG, "Could not load search suggestions", error);
    }
}
