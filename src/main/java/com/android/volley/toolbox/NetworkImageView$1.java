/*
 * Handles one image load for a NetworkImageView by showing the loaded bitmap, the default image or
 * the error image; a result that arrives immediately during layout is set later in a posted run
 * instead.
 */
package com.android.volley.toolbox;

import com.android.volley.VolleyError;

class NetworkImageView$1 implements ImageLoader.ImageListener {
    final NetworkImageView imageView;
    final boolean isInLayoutPass;

    NetworkImageView$1(NetworkImageView imageView, boolean isInLayoutPass) {
        this.imageView = imageView;
        this.isInLayoutPass = isInLayoutPass;
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        // A zero error id means none was set, so the view is left unchanged.
        if(imageView.mErrorImageId != 0)
            imageView.setImageResource(imageView.mErrorImageId);
    }

    @Override
    public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate)
    {
        // Defer to after the layout pass instead of setting the image inside it
        if(isImmediate && isInLayoutPass)
        {
            // Posting the same response back with isImmediate false makes the second call skip
            // this branch and set the image.
            imageView.post(new Runnable() {
                public void run()
                {
                    onResponse(response, false);
                }
            });
            return;
        }
        if(response.getBitmap() != null)
        {
            imageView.setImageBitmap(response.getBitmap());
            return;
        }
        // A null bitmap falls through to the default image, if one is set.
        if(imageView.mDefaultImageId != 0)
        {
            imageView.setImageResource(imageView.mDefaultImageId);
        }
    }
}
