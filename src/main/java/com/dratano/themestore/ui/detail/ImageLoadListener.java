/*
 * Volley success callback that puts the decoded bitmap into the fragment's ImageView.
 */
package com.dratano.themestore.ui.detail;

import android.graphics.Bitmap;

import com.android.volley.Response;

class ImageLoadListener implements Response.Listener<Bitmap> {
    final DetailImageFragment fragment;

    ImageLoadListener(DetailImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Bitmap bitmap) {
        onBitmapLoaded(bitmap);
    }

    public void onBitmapLoaded(Bitmap bitmap) {
        fragment.imageView.setImageBitmap(bitmap);
        // Only the page created with useCallback notifies its parent, which must be a
        // ComponentDetailFragment for the cast to succeed.
        if (fragment.useCallback) {
            ((ComponentDetailFragment) fragment.getParentFragment()).applyBackground();
        }
    }
}
