package com.dratano.themestore.ui;

import android.view.MenuItem;
import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener {
    final SearchFragment fragment;
    final MenuItem searchMenuItem;

    SearchFocusListener(SearchFragment searchFragment, MenuItem menuItem) {
        fragment = searchFragment;
        searchMenuItem = menuItem;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Leaving an empty search field closes the search box.
        if (!hasFocus && fragment.searchView.getQuery().length() == 0) {
            searchMenuItem.collapseActionView();
        }
    }
}
