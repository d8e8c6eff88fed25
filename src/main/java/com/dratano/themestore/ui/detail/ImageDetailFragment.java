/*
 * Shows one image, downloaded through the app-wide Volley queue, in a full-size ImageView, and
 * animates that view between its old and new bounds when the host switches full screen.
 * newInstance stores the URL and a callback flag as arguments, and onCreate reads them back.
 * onCreateView builds the view, and onActivityCreated, which runs after it, starts the request.
 * When the bitmap arrives it is set on the view and, if the flag was set, the parent fragment is
 * asked to apply its background. Both full screen methods record the current geometry at call time
 * and run the animation on the next pre-draw, after layout has moved the view.
 */
package com.dratano.themestore.ui.detail;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.dratano.themestore.ThemeApplication;
import com.dratano.themestore.util.ThemeUtils;

public class ImageDetailFragment extends Fragment {
    private String mImageUrl;
    private ImageView mImageView;
    private boolean mCallbackOnImageLoad;
    private RequestQueue mRequestQueue;

    /**
     * Arguments go in a Bundle so the system can recreate the fragment with the same URL and flag,
     * for example after a configuration change; onCreate reads the "url" and "useCallback" keys
     * back.
     */
    static ImageDetailFragment newInstance(String imageUrl, boolean callbackOnImageLoad) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        args.putBoolean("useCallback", callbackOnImageLoad);
        f.setArguments(args);

        return f;
    }

    /**
     * Returns null until the request has set a bitmap, because before then the view has no
     * drawable.
     */
    public Bitmap getImage() {
        final BitmapDrawable bitmapDrawable = (BitmapDrawable) mImageView.getDrawable();
        if (bitmapDrawable != null) {
            return bitmapDrawable.getBitmap();
        } else {
            return null;
        }
    }

    /**
     * Call this just before the change that resizes the image: the bounds read here are the start
     * state, and the listener reads the end state once layout has run.
     */
    public void enterFullScreen() {
        final Rect prevImageBounds = ThemeUtils.getScaledDrawableBounds(mImageView);
        final int prevTop = ((View) mImageView.getParent()).getTop();
        final int prevBottom = mImageView.getBottom();
        final ViewTreeObserver vto = mImageView.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing itself first makes the listener run for a single frame only.
                vto.removeOnPreDrawListener(this);

                final Rect newImageSize = ThemeUtils.getScaledDrawableBounds(mImageView);
                final int newWidth = newImageSize.width();
                final int newHeight = newImageSize.height();
                final int newBottom = mImageView.getBottom();
                final int newTop = ((View) mImageView.getParent()).getTop();
                // The scale factors make the view first look the size it was. An image 540 px wide
                // that is now 1080 px wide gives scaleX 0.5, which the animation takes up to 1.0.
                final float xScale = (float) prevImageBounds.width() / newWidth;
                final float yScale = (float) prevImageBounds.height() / newHeight;
                // Moves the view's centre back to where it was. With prevTop 200, newTop 0,
                // prevBottom 900 and newBottom 1800, this is 200 + (-900 / 2) = -250. The halved
                // term uses integer division.
                final float translateY = (prevTop - newTop) + (prevBottom - newBottom) / 2;

                mImageView.setTranslationY(translateY);
                mImageView.setScaleX(xScale);
                mImageView.setScaleY(yScale);
                mImageView.animate().translationY(0).scaleX(1.0f).scaleY(1.0f).
                        setInterpolator(new AccelerateDecelerateInterpolator()).start();
                // Returning false cancels this frame's draw, so the image is never shown at its
                // new size before the start transform is applied.
                return false;
            }
        });
    }
    /**
     * Same steps as enterFullScreen, run for the change back out of full screen.
     */
    public void exitFullScreen() {
        final Rect prevImageBounds = ThemeUtils.getScaledDrawableBounds(mImageView);
        final int prevTop = ((View) mImageView.getParent()).getTop();
        final int prevBottom = mImageView.getBottom();
        final ViewTreeObserver vto = mImageView.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                vto.removeOnPreDrawListener(this);

                final Rect newImageSize = ThemeUtils.getScaledDrawableBounds(mImageView);
                final int newWidth = newImageSize.width();
                final int newHeight = newImageSize.height();
                final int newBottom = mImageView.getBottom();
                final int newTop = ((View) mImageView.getParent()).getTop();
                final float xScale = (float) prevImageBounds.width() / newWidth;
                final float yScale = (float) prevImageBounds.height() / newHeight;
                final float translateY = (prevTop - newTop) + (prevBottom - newBottom) / 2;

                mImageView.setTranslationY(translateY);
                mImageView.setScaleX(xScale);
                mImageView.setScaleY(yScale);
                mImageView.animate().translationY(0).scaleX(1.0f).scaleY(1.0f).
                        setInterpolator(new AccelerateDecelerateInterpolator()).start();
                return false;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageUrl = getArguments().getString("url");
        mCallbackOnImageLoad = getArguments().getBoolean("useCallback");
        // Uses the queue held by ThemeApplication rather than one created per fragment.
        mRequestQueue = ThemeApplication.getRequestQueue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Create the main ImageView
        final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final ImageView v = new ImageView(inflater.getContext());
        // CENTER_INSIDE keeps the whole image visible inside the view without enlarging it beyond
        // its own size.
        v.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        v.setLayoutParams(layoutParams);

        mImageView = v;
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With no URL, no request is made and the view stays empty.
        if (mImageUrl != null) {
            // The view's max width and height bound the decoded size. RGB_565 stores two bytes per
            // pixel with no alpha, half the memory of ARGB_8888.
            Request<?> newRequest = new ImageRequest(mImageUrl, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap response) {
                    mImageView.setImageBitmap(response);
                    // Only a page made with the flag set triggers this, and ImagePagerAdapter sets
                    // it for position 0 only. The cast requires the parent fragment to be a
                    // ComponentDetailFragment.
                    if (mCallbackOnImageLoad) {
                        ComponentDetailFragment componentDetailFragment =
                                (ComponentDetailFragment) getParentFragment();
                        componentDetailFragment.applyBackground();
                    }
                }
                } , mImageView.getMaxWidth(), mImageView.getMaxHeight(),
                    Bitmap.Config.RGB_565, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            mRequestQueue.add(newRequest);
        }
    }

}
