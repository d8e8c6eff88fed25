/*
 * Shows one remote image on a pager page and can animate it from a captured position. newInstance
 * packs the url and callback flag into the arguments, and onCreate reads them back. onCreateView
 * builds a full-size ImageView, and onActivityCreated then queues a Volley image request whose
 * listeners fill that view. runEnterAnimation and runExitAnimation capture the current bounds and
 * hand them to a pre-draw listener, which animates the view on the next frame.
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
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.dratano.themestore.ThemeApplication;
import com.dratano.themestore.util.ThemeUtils;

/**
 * Fragment for displaying one theme image in the parent's view pager, with an enter animation
 */
public class DetailImageFragment extends Fragment {
    /**
     * Package-private so the listeners in this package can reach it; null until onCreateView runs.
     */
    ImageView imageView;
    private String url;
    boolean useCallback;
    private RequestQueue requestQueue;

    /**
     * The values go through the arguments bundle because the framework keeps arguments when it
     * recreates the fragment, while fields set here would be lost.
     */
    static DetailImageFragment newInstance(String url, boolean useCallback) {
        DetailImageFragment fragment = new DetailImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("useCallback", useCallback);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns null until a bitmap has been set, and must not be called before onCreateView.
     */
    public Bitmap getImageBitmap() {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
        if (bitmapDrawable != null) {
            return bitmapDrawable.getBitmap();
        }
        return null;
    }

    public void runEnterAnimation() {
        // Bounds are read now, before the layout changes, so the listener can compare them with
        // what it measures on the next pre-draw pass.
        final Rect startBounds = ThemeUtils.getScaledDrawableBounds(imageView);
        View parent = (View) imageView.getParent();
        final int startBoundsTop = parent.getTop();
        final int startBoundsBottom = imageView.getBottom();

        final ViewTreeObserver observer = imageView.getViewTreeObserver();
        observer.addOnPreDrawListener(new ThumbnailEnterListener(this, observer, startBounds, startBoundsTop, startBoundsBottom));
    }

    public void runExitAnimation() {
        final Rect startBounds = ThemeUtils.getScaledDrawableBounds(imageView);
        View parent = (View) imageView.getParent();
        final int startBoundsTop = parent.getTop();
        final int startBoundsBottom = imageView.getBottom();

        final ViewTreeObserver observer = imageView.getViewTreeObserver();
        observer.addOnPreDrawListener(new ThumbnailExitListener(this, observer, startBounds, startBoundsTop, startBoundsBottom));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getArguments().getString("url");
        useCallback = getArguments().getBoolean("useCallback");
        requestQueue = ThemeApplication.getRequestQueue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        imageView = new ImageView(inflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        imageView.setLayoutParams(lp);

        return imageView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (url != null) {
            // RGB_565 uses two bytes per pixel and no alpha. A null url sends no request and
            // leaves the page blank. The request is queued only after onCreateView because both
            // listeners write into imageView.
            requestQueue.add(new ImageRequest(url, new ImageLoadListener(this), imageView.getMaxWidth(),
                    imageView.getMaxHeight(), Bitmap.Config.RGB_565, new ImageLoadErrorListener(this)));
        }
    }

}
