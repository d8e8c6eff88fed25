package com.dratano.themestore.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class LoadErrorListener implements Response.ErrorListener {
    final PagedListFragment fragment;

    LoadErrorListener(PagedListFragment pagedListFragment) {
        fragment = pagedListFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors arriving after the fragment left its activity are dropped.
        if (fragment.getActivity() != null) {
            fragment.showNoConnection();
        }
    }
}
