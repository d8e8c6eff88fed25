/*
 * Drawer toggle that puts the app name in the ActionBar title while the drawer is open and puts
 * back the previous title when it closes. The title is saved in onDrawerOpened and restored in
 * onDrawerClosed. Every drawer callback is also forwarded to one optional extra listener, which on
 * open and close is notified before the superclass and on slide and state change after it.
 */
package com.dratano.themestore.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.dratano.themestore.R;

/**
 * Swaps the ActionBar title while the drawer is open and forwards drawer events to an
 * additional listener.
 */
@SuppressWarnings("deprecation")
public class StoreActionBarDrawerToggle extends ActionBarDrawerToggle {
    /**
     * Title saved on open and restored on close; null means there is nothing to restore.
     */
    private String mPrevTitle;
    private ActionBar mActionBar;
    private DrawerLayout.DrawerListener mDrawerListener;

    public StoreActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout,
            int drawerImageRes, int openDrawerContentDescRes,
            int closeDrawerContentDescRes) {
        super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes,
                closeDrawerContentDescRes);
        mActionBar = activity.getActionBar();
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        CharSequence title = mActionBar.getTitle();
        // A null title is saved as an empty string so toString() cannot fail; closing then sets an
        // empty title.
        if (title == null) {
            title = "";
        }
        mPrevTitle = title.toString();
        // The mask argument limits the change to the title flag, so the other display options are
        // kept.
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE, ActionBar.DISPLAY_SHOW_TITLE);
        mActionBar.setTitle(R.string.app_name);
        if (mDrawerListener != null) {
            mDrawerListener.onDrawerOpened(drawerView);
        }
        super.onDrawerOpened(drawerView);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        // Null before the first open or after clearPrevValues(), in which case the current title
        // is left alone.
        if (mPrevTitle != null) {
            mActionBar.setTitle(mPrevTitle);
        }
        if (mDrawerListener != null) {
            mDrawerListener.onDrawerClosed(drawerView);
        }
        super.onDrawerClosed(drawerView);
    }

    public void setDrawerListener(DrawerLayout.DrawerListener drawerListener) {
        mDrawerListener = drawerListener;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        super.onDrawerSlide(drawerView, slideOffset);
        if (mDrawerListener != null) {
            mDrawerListener.onDrawerSlide(drawerView, slideOffset);
        }
    }

    @Override
    public void onDrawerStateChanged(int newState) {
        super.onDrawerStateChanged(newState);
        if (mDrawerListener != null) {
            mDrawerListener.onDrawerStateChanged(newState);
        }
    }

    /**
     * Forgets the saved title so the next close keeps whatever title is showing.
     */
    public void clearPrevValues() {
        mPrevTitle = null;
    }
}
