/*
 * Passes every touch to a gesture detector before normal ViewPager handling, so taps are noticed
 * without taking any events away from swiping.
 */
package com.dratano.themestore.ui.detail;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The preview pager of the detail page. A plain ViewPager keeps every touch for paging and never
 * clicks; here a tap that does not drag performs a click, so the click listener opens fullscreen.
 */
public class DetailViewPager extends ViewPager {

    private final GestureDetector tapDetector;

    public DetailViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // dispatchTouchEvent ignores the detector's result, so this return value has no
                // effect on paging.
                return performClick();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        tapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
