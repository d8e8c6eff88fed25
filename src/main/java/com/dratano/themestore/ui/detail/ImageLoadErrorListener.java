/*
 * Volley error callback for a detail image that discards every error, so a failed load leaves the
 * page blank with no retry.
 */
package com.dratano.themestore.ui.detail;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ImageLoadErrorListener implements Response.ErrorListener {
    final DetailImageFragment fragment;

    ImageLoadErrorListener(DetailImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // Load errors are ignored
    }
}
