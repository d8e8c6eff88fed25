/*
 * Memory cache behind Volley's ImageLoader, keyed by URL, that charges each bitmap its pixel bytes
 * (row bytes times height), so maxSize is a byte budget.
 */
package com.dratano.themestore.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
    @Override
    protected int sizeOf(String key, Bitmap value) {
        return sizeOfBitmap(key, value);
    }
    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    protected int sizeOfBitmap(String key, Bitmap bitmap) {
        // For example, a 100-pixel-wide ARGB_8888 bitmap has 400 row bytes, so at height 50 it
        // costs 20,000.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
