package com.dratano.themestore.ui;

/**
 * Implemented by screens shown in the content area; StoreActivity calls updateActionBar() on the
 * one now shown. IFragmentVisible is the older name of this role.
 */
public interface ActionBarHost {
    void updateActionBar();
}
