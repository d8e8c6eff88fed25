/*
 * A state-list drawable that shows one drawable in every state and signals pressed or focused by
 * tinting it with a highlight colour in SCREEN mode. The tint is applied or cleared in
 * onStateChange before the superclass picks the state entry. The reflection helpers call
 * StateListDrawable's getStateCount, getStateSet, getStateDrawableIndex and getStateDrawable by
 * name, and any lookup or invocation failure surfaces as a RuntimeException.
 */
package com.dratano.themestore.ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.lang.reflect.Method;

@SuppressWarnings("deprecation")
public class HighlightStateDrawable extends StateListDrawable {
    /**
     * Opaque white by default; it is used only when a pressed or focused state is seen.
     */
    private int mHighlightColor = 0xffffffff;

    public HighlightStateDrawable() {
    }

    public HighlightStateDrawable(int highlightColor, Drawable normal) {
        mHighlightColor = highlightColor;
        // The same drawable backs every entry, so whichever entry matches, the picture is the same
        // and only the colour filter changes.
        addState(new int[] {}, normal);
        addState(new int[] {android.R.attr.state_pressed}, normal);
        addState(new int[]{android.R.attr.state_focused}, normal);
    }

    @Override
    protected boolean onStateChange(int[] states) {
        // Entries before the first pressed or focused one clear the filter; once one is found the
        // highlight is set and the loop stops. An empty state array leaves the current filter
        // unchanged.
        for (int state : states) {
            if (state == android.R.attr.state_pressed || state == android.R.attr.state_focused) {
                // SCREEN lightens the drawable toward the highlight colour instead of replacing
                // its pixels.
                setColorFilter(mHighlightColor, PorterDuff.Mode.SCREEN);
                break;
            } else {
                this.clearColorFilter();
            }
        }
        return super.onStateChange(states);
    }

    public void setHighlightColor(int color) {
        mHighlightColor = color;
    }

    public int getHighlightColor() {
        return mHighlightColor;
    }

    public int getStateCountReflection() {
        try {
            Method m = StateListDrawable.class.getDeclaredMethod("getStateCount",
                    new Class[]{});
            return (Integer) m.invoke(this);
        } catch (Exception e) {
            throw new RuntimeException("Could not find getStateCount", e);
        }
    }

    public int[] getStateSetReflection(int idx) {
        try {
            Method m = StateListDrawable.class.getDeclaredMethod("getStateSet",
                    new Class[]{int.class});
            return (int[]) m.invoke(this, idx);
        } catch (Exception e) {
            throw new RuntimeException("Could not find getStateSet", e);
        }
    }

    public int getStateDrawableIndexReflection(int[] statesSet) {
        try {
            Method m = StateListDrawable.class.getDeclaredMethod("getStateDrawableIndex",
                    new Class[]{int[].class});
            return (Integer) m.invoke(this, statesSet);
        } catch (Exception e) {
            throw new RuntimeException("Could not find getStateDrawableIndex", e);
        }
    }

    public Drawable getStateDrawableReflection(int idx) {
        try {
            Method m = StateListDrawable.class.getDeclaredMethod("getStateDrawable",
                    new Class[]{int.class});
            return (Drawable) m.invoke(this, idx);
        } catch (Exception e) {
            throw new RuntimeException("Could not find getStateDrawable", e);
        }
    }
}
