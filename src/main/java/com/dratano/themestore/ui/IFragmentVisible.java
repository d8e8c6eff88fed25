package com.dratano.themestore.ui;

/**
 * Implement this if you want to know when a Fragment is visible
 */
public interface IFragmentVisible {
    /**
     * ActionBarFader uses this to reapply its action bar background, colours and state.
     */
    public void onFragmentVisible();
}
