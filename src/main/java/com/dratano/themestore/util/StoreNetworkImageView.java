/*
 * Volley image view that cross-fades each loaded bitmap in over the previous image and lets a
 * Drawable, not only a resource id, serve as the default image. setDefaultImageDrawable registers
 * Integer.MAX_VALUE as the default resource id, and setImageResource intercepts that id to show
 * the stored drawable. setErrorImageResId records the error id so that setImageResource lets it
 * through. Any other resource id passed to setImageResource is ignored.
 */
package com.dratano.themestore.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;
import com.dratano.themestore.R;
import com.dratano.themestore.ui.HighlightStateDrawable;

/**
 * A NetworkImageView with specific overriding for our store needs
 */
public class StoreNetworkImageView extends NetworkImageView {

    private int errorImageResId;
    private Drawable defaultImageDrawable;

    public StoreNetworkImageView(Context context) {
        super(context);
    }

    public StoreNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StoreNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Cross-fades from the current image to the new bitmap over 250 ms. With no current drawable,
     * a transparent layer stands in, because the transition needs two layers. An earlier
     * transition gives only the image it shows, so transitions do not nest.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        Drawable currentDrawable = getDrawable() != null ? getDrawable()
                : new ColorDrawable(Color.TRANSPARENT);
        if (currentDrawable instanceof TransitionDrawable) {
            currentDrawable = ((TransitionDrawable) currentDrawable).getDrawable(1);
        }
        Resources r = getContext().getResources();
        TransitionDrawable td = new TransitionDrawable(new Drawable[] {
                currentDrawable,
                new HighlightStateDrawable(r.getColor(R.color.highlight_color),
                        new BitmapDrawable(bm)) });
        td.setCrossFadeEnabled(true);
        setImageDrawable(td);
        td.startTransition(250);
    }

    public void setDefaultImageDrawable(Drawable defaultImageDrawable) {
        this.defaultImageDrawable = defaultImageDrawable;
        // Integer.MAX_VALUE works as a marker id: when setImageResource receives this value, it
        // shows defaultImageDrawable instead of loading a resource.
        setDefaultImageResId(Integer.MAX_VALUE);
    }

    @Override
    public void setErrorImageResId(int resId) {
        super.setErrorImageResId(resId);
        errorImageResId = resId;
    }

    @Override
    public void setImageResource(int resId) {
        // If errorImageResId has not been set it is 0, so a call with 0 also passes through here.
        // The marker id with no drawable set, like any other id, leaves the image as it is.
        if (resId == errorImageResId) {
            super.setImageResource(resId);
        }
        else if (resId == Integer.MAX_VALUE && defaultImageDrawable != null) {
            super.setImageDrawable(defaultImageDrawable);
        }
    }
}
