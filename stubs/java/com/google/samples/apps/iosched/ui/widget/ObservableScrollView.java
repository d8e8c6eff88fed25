/*
 * Stand-in (stubs/) for the outside widget com.google.samples.apps.iosched.ui.widget.ObservableScrollView,
 * which no registry serves: a ScrollView that reports scroll changes to its callbacks and whose
 * scrolling can be switched off (then it leaves touches to its children). Written from its callers.
 */
package com.google.samples.apps.iosched.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes each scroll change to its callbacks as deltas (new minus old position); with scrolling
 * switched off it neither intercepts nor handles touches.
 */
public class ObservableScrollView extends ScrollView {

    public interface Callbacks {
        void onScrollChanged(int deltaX, int deltaY);
    }

    private final List<Callbacks> callbacks = new ArrayList<Callbacks>();
    private boolean scrollable = true;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addCallbacks(Callbacks listener) {
        if (!callbacks.contains(listener)) {
            callbacks.add(listener);
        }
    }

    public boolean isScrollable() {
        return scrollable;
    }

    public void setScrollingEnabled(boolean enabled) {
        scrollable = enabled;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (Callbacks c : callbacks) {
            c.onScrollChanged(l - oldl, t - oldt);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
